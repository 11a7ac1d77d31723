/*
 * Answers the alert shown after a successful sign-in. Confirming or picking an item leaves the
 * scan screen through the fragment's activity, while cancelling leaves the user on that screen.
 */
package com.torvonix.trainee.app.home;

import com.torvonix.trainee.app.frame.utils.MyDialogUtils.OnAlertViewClickListener;

class SignInAlertListener implements OnAlertViewClickListener {

	final SignInCallBack callbackOwner;

	SignInAlertListener(SignInCallBack callbackOwner) {
		this.callbackOwner = callbackOwner;
	}

	@Override
	public void onPositiveClick() {
		callbackOwner.fragment.activity.goBack();
	}

	@Override
	public void onItemClick(String str) {
		callbackOwner.fragment.activity.goBack();
	}

	@Override
	public void onCancel() {
	}
}
