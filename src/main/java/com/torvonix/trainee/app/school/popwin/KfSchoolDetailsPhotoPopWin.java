package com.torvonix.trainee.app.school.popwin;

import android.widget.PopupWindow;

/**
 * 
 *         驾校概况 教学Popwin
 * 
 */
public class KfSchoolDetailsPhotoPopWin extends PopupWindow {
}
