/*
 * Holds an image adapter and a touch listener for a photo popup. The adapter shows each ImgModel's
 * photo through the image loader, or a fallback drawable when there is no path. The adapter is
 * created with null arguments and a layout id of 0.
 */
package com.torvonix.trainee.app.school.popwin;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser.ImgModel;

/**
 * 
 *         驾校概况 教学Popwin
 * 
 */
public class KfSchoolDetailsPhotoPopWin extends PopupWindow {

	AdapterUtils<ImgModel> adapter = new AdapterUtils<ImgModel>(null, null, 0) {
	public void convert(ViewHolder holder, ImgModel data) {
		// A null or empty photoPath shows the fallback drawable instead of starting a load.
		if (!TextUtils.isEmpty(data.photoPath)) {
			activity.imageLoader.display(holder.findView(R.id.iv_download), data.photoPath);
		} else {
			holder.setImageResource(R.id.iv_download, R.drawable.bd_vehicle_band);
		}
	}
	};

	View.OnTouchListener touchListener = new View.OnTouchListener() {
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch unconsumed.
		return false;
	}
	};
}
