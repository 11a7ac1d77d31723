/*
 * Shows the user's QR code image on a titled page with no action buttons. initViews reads
 * UserInfo.twoCode once, when the view is created: an empty value shows the bundled my_cginb
 * drawable, and any other value is handed to the activity's bitmapUtils to load into the
 * ImageView.
 */
package com.torvonix.trainee.app.my.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.login.UserInfo;

/**
 * 我的二维码
 */
public class FmMyInfoCodeFragment extends BaseFragment {
	// 二维码
	private ImageView qrImageView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_fm_my_info_code, container,
				false);
		setTitleText(view, "我的二维码");
		setRightButtonText(view, "");
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		qrImageView = (ImageView) view.findViewById(R.id.qr_code);
		Log.i("tag", "我的二维码图片..." + UserInfo.twoCode);
		// TextUtils.isEmpty treats both null and "" as missing, so either falls back to the local
		// drawable.
		if (TextUtils.isEmpty(UserInfo.twoCode)) {
			qrImageView.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.my_cginb));
		} else {
			activity.bitmapUtils.display(qrImageView, UserInfo.twoCode);
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
