package com.torvonix.trainee.app.my.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.ChangedListener;

/**
 * 我的--->帮助 / 设置
 */
public class FmMyHelpMainFragment extends BaseFragment {

	public ChangedListener changedListener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new LinearLayout(activity);
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	protected void lazyLoad() {
	}
}
