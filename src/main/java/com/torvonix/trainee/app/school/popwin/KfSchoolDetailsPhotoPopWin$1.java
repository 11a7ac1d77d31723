package com.torvonix.trainee.app.school.popwin;

import android.text.TextUtils;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser.ImgModel;

class KfSchoolDetailsPhotoPopWin$1 extends AdapterUtils<ImgModel> {
	/**
	 * A null or empty photoPath shows the bd_vehicle_band drawable instead of loading an image.
	 */
	public void convert(ViewHolder holder, ImgModel data) {
		if (!TextUtils.isEmpty(data.photoPath)) {
			activity.imageLoader.display(holder.findView(R.id.iv_download), data.photoPath);
		} else {
			holder.setImageResource2(R.id.iv_download, R.drawable.bd_vehicle_band);
		}
	}

	protected KfSchoolDetailsPhotoPopWin$1() {
		super(null, null, 0);
	}
}
