package com.torvonix.trainee.app.school;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvonix.trainee.app.frame.BaseFragment;

/**
 * 附近驾校地图 (args "jing", "wei")
 */
public class FmKfSchoolMapFragment extends BaseFragment {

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
