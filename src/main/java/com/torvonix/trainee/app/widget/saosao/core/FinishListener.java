/*
 * Closes the scanner screen once an error dialog ends. A button click and a cancel both go through
 * the activity's onBackPressed rather than finishing it directly.
 */
package com.torvonix.trainee.app.widget.saosao.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 关闭扫描页: closes the scanner screen (back press pops the top fragment) when the dialog ends.
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;

	public FinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onBackPressed();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onBackPressed();
	}
}
