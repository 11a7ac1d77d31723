/*
 * Help screen whose exit button logs the user out. It blanks the saved login name, clears the
 * in-memory login state, notifies the opener through changedListener and then returns to the
 * previous screen.
 */
package com.torvonix.trainee.app.my.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.login.UserInfo;

/**
 * 我的--->帮助 / 设置: 退出登录
 */
public class FmMyHelpMainFragment extends BaseFragment {

	/**
	 * Set by the opener before this screen is shown. If it stays null, logout simply skips the
	 * notification.
	 */
	public ChangedListener changedListener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_my_help_fragment, container, false);
		setTitleText(view, "帮助");
		setRightButtonText(view, "");
		view.findViewById(R.id.btn_setting_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出登录: 清除保存的登录
				SharePreferenceUtils.putString(activity, "shareperference_logoname", "");
				UserInfo.loginName = null;
				UserInfo.isLogin = false;
				// The listener is called before goBack, when the login state has already been
				// cleared.
				if (changedListener != null) {
					changedListener.onChanged();
				}
				activity.goBack();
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
