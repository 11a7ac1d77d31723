/*
 * Deprecated home screen that only inflates fragment_main; initViews is empty, so the layout gets
 * no listeners or data, and back presses return false.
 */
package com.torvonix.trainee.app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;

/**
 * 首页面
 */
@Deprecated
public class FmKfMainFragment2 extends BaseFragment {

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view =  layoutInflater.inflate(R.layout.fragment_main,
				container, false);
		initViews(view);
		return view;
	}

	
	private void initViews(View view) {

	}

}
