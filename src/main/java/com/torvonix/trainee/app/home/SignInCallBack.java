/*
 * Handles the server reply to a sign-in request. A success state shows the server's message in an
 * alert, and confirming that alert leaves the screen through SignInAlertListener. Any other state
 * shows the message as a toast and leaves at once.
 */
package com.torvonix.trainee.app.home;

import android.util.Log;

import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class SignInCallBack extends MyCallBack<String> {

	final FmTestSaoCodeFragment fragment;

	SignInCallBack(FmTestSaoCodeFragment fragment, BaseFragment baseFragment, boolean isShowDialog) {
		super(baseFragment, isShowDialog);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Transport failures are left entirely to MyCallBack; nothing here navigates back.
		super.onFailure(error, msg);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo) {
		super.onSuccess(stringResponseInfo);

		Log.i("tag", "学员签到..." + stringResponseInfo.result.toString());

		BaseResponser responser = new BaseResponser();
		responser.parseResponse(stringResponseInfo.result.toString());

		// The outcome is read from BaseResponser's static resultState and message after parsing,
		// not from the new instance.
		if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {

			MyDialogUtils.showAlertDialog(fragment.activity, 0, "", BaseResponser.message, "确定", null,
					new SignInAlertListener(this), false);

		} else {
			ZLToast.showCustomToast(fragment.activity, BaseResponser.message);
			fragment.activity.goBack();
		}

	}
}
