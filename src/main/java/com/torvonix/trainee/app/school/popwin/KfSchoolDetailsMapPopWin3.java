package com.torvonix.trainee.app.school.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;

/**
 * 
 * 驾校概况 地图 显示的popwin
 * 
 */
public class KfSchoolDetailsMapPopWin3 extends PopupWindow {

	private View contentView = null;
	public BaseActivity activity = null;
	public Handler handler = null;

	private String name = null, signMoney = null, distance = null;
	private int synthesizeScore;

	/**
	 * Takes the same values as KfSchoolDetailsMapPopWin, one argument each, so no details model is
	 * needed.
	 */
	@SuppressWarnings("deprecation")
	public KfSchoolDetailsMapPopWin3(final BaseActivity activity2, String name, String signMoney, int synthesizeScore,
			String distance, Handler h) {
		super(activity2);
		LayoutInflater inflater = (LayoutInflater) activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity2;
		this.name = name;
		this.signMoney = signMoney;
		this.synthesizeScore = synthesizeScore;
		this.distance = distance;
		this.handler = h;
		this.contentView = inflater.inflate(R.layout.school_details_street_item, null);

		// 控件
		TextView name2 = (TextView) contentView.findViewById(R.id.tvName);
		TextView price2 = (TextView) contentView.findViewById(R.id.tvPrice);
		RatingBar ratingBar2 = (RatingBar) contentView.findViewById(R.id.ratingBar);
		TextView distance2 = (TextView) contentView.findViewById(R.id.tvDistance);

		// The parameters shadow the fields of the same name, and both hold the same values here.
		name2.setText(name);
		price2.setText("￥" + signMoney);
		// The int score becomes a float rating, so 4 shows as 4.0 stars.
		ratingBar2.setRating(synthesizeScore);
		distance2.setText(distance);

		setContentView(this.contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// The window fills the screen, has a transparent background and takes focus while shown.
		setBackgroundDrawable(new ColorDrawable(activity2.getResources().getColor(R.color.color_transparent)));
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
}
