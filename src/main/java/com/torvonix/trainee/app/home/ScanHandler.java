/*
 * Turns scan-outcome messages posted to the fragment's scanHandler into UI steps. Code 3035 hands
 * the String in obj to handleResultText as a successful scan. Code 3036 closes any showing
 * progress dialog and shows a failure alert. Any other code falls through to the base Handler.
 */
package com.torvonix.trainee.app.home;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 处理扫描结果的Handler
 */
class ScanHandler extends Handler {

	final FmTestSaoCodeFragment fragment;

	ScanHandler(FmTestSaoCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 扫描成功
		case 3035:
			String result = (String) msg.obj;
			fragment.handleResultText(result);

			break;
		// 扫描失败
		case 3036:
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}

			new AlertDialog.Builder(fragment.activity).setTitle("提示").setMessage("扫描失败！")
					.setPositiveButton("确定", new ScanFailureDismissListener(this)).show();

			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}

}
