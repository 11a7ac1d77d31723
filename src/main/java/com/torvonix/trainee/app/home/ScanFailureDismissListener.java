/*
 * Button listener for the scan-failure alert shown by ScanHandler; a click only dismisses that
 * dialog.
 */
package com.torvonix.trainee.app.home;

import android.content.DialogInterface;

class ScanFailureDismissListener implements DialogInterface.OnClickListener {

	final ScanHandler handler;

	ScanFailureDismissListener(ScanHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
