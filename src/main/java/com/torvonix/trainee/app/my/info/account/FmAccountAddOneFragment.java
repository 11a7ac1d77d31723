/*
 * First step of adding a withdrawal account: it shows the single fixed account type and moves to
 * step two when 下一步 is tapped.
 */
package com.torvonix.trainee.app.my.info.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;

/**
 * 添加提现账户 (第一步): the account type (支付宝, the only one), then 下一步.
 */
public class FmAccountAddOneFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_account_add_one_fragment, container, false);
		setTitleText(view, "添加账户");
		setRightButtonText(view, "");
		view.findViewById(R.id.btn_add_one_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step two is reached through switchFragment, the same call the account list uses,
				// and no data is handed to it.
				activity.switchFragment(new FmAccountAddTwoFragment());
			}
		});
		return view;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void lazyLoad() {
	}
}
