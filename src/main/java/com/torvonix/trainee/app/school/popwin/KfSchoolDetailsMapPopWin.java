/*
 * Builds a popup card for one school from a DetailsModel, showing its name, fee, rating and
 * distance. The constructor sets all the text and the rating once, so later changes to the model
 * do not show in a popup that already exists. It inflates the same layout as the map popup that
 * takes separate values.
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
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser;

/**
 * 
 * 驾校概况 地图 显示的popwin
 * 
 */
public class KfSchoolDetailsMapPopWin extends PopupWindow {

	private View contentView = null;
	public BaseActivity activity = null;
	public Handler handler = null;

	private FmKfSchoolDetailsResponser.DetailsModel details;

	/**
	 * details must be non-null. The window fills the screen and is focusable, so it takes key
	 * input such as back while shown.
	 */
	@SuppressWarnings("deprecation")
	public KfSchoolDetailsMapPopWin(final BaseActivity activity, FmKfSchoolDetailsResponser.DetailsModel details,
			Handler handler) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.details = details;
		this.handler = handler;
		this.contentView = inflater.inflate(R.layout.school_details_street_item, null);

		// 控件
		TextView name = (TextView) contentView.findViewById(R.id.tvName);
		TextView price = (TextView) contentView.findViewById(R.id.tvPrice);
		RatingBar ratingBar = (RatingBar) contentView.findViewById(R.id.ratingBar);
		TextView distance = (TextView) contentView.findViewById(R.id.tvDistance);

		name.setText(details.name);
		// The fee is shown with a ￥ prefix; if signmoney is null, the concatenation shows "￥null".
		price.setText("￥" + details.signmoney);
		ratingBar.setRating(details.synthesizescore);
		distance.setText(details.jl);

		setContentView(this.contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// The transparent background lets the screen behind show around the card.
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_transparent)));
		// Returning false leaves every touch unconsumed, so it passes on to the views and does not
		// dismiss the window.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
}
