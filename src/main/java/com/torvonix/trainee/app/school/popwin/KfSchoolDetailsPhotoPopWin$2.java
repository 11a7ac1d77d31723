package com.torvonix.trainee.app.school.popwin;

import android.view.MotionEvent;
import android.view.View;

class KfSchoolDetailsPhotoPopWin$2 implements View.OnTouchListener {
	/**
	 * Returns false, so the touch is not consumed and normal handling continues.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
