/*
 * Builds a popup card for one school from separate values: name, fee, integer score and distance.
 * The map fragment creates one on each marker tap. The constructor copies the values into fields,
 * fills the layout once, and makes the window full screen, focusable and transparent.
 */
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

	@SuppressWarnings("deprecation")
	public KfSchoolDetailsMapPopWin3(final BaseActivity activity, String name, String signMoney, int synthesizeScore,
			String distance, Handler handler) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.name = name;
		this.signMoney = signMoney;
		this.synthesizeScore = synthesizeScore;
		this.distance = distance;
		this.handler = handler;
		this.contentView = inflater.inflate(R.layout.school_details_street_item, null);

		// 控件
		TextView nameView = (TextView) contentView.findViewById(R.id.tvName);
		TextView priceView = (TextView) contentView.findViewById(R.id.tvPrice);
		RatingBar ratingBar = (RatingBar) contentView.findViewById(R.id.ratingBar);
		TextView distanceView = (TextView) contentView.findViewById(R.id.tvDistance);

		nameView.setText(name);
		// A null fee shows as "￥null", because string concatenation turns null into that text.
		priceView.setText("￥" + signMoney);
		// The int score is widened to a float for the rating bar; for example, 4 becomes 4.0.
		ratingBar.setRating(synthesizeScore);
		distanceView.setText(distance);

		setContentView(this.contentView);
		// MATCH_PARENT is only the default; the map fragment sets both sizes to WRAP_CONTENT
		// before it shows the popup.
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Because the window is focusable, key events such as back go to it while it is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_transparent)));
		// Returning false leaves touches unconsumed, so they reach the content views.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
}
