/*
 * A full-screen, transparent popup listing districts, with the last chosen district drawn
 * highlighted. Choosing an item stores its id in selectedId, notifies the handler and dismisses
 * the popup. Because selectedId is static, the highlight carries over to every later popup in the
 * same process.
 */
package com.torvonix.trainee.app.school.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.FilterModel;

import java.util.List;

/**
 * 驾校列表 行政区Popwin. A chosen district sends what=1 with the name in obj and the id in arg1;
 * a touch outside the list sends what=11.
 */
public class KfSchoolTypePopWin extends PopupWindow {
	View contentView = null;
	public BaseActivity activity = null;
	public Handler handler = null;
	/**
	 * Static, so it outlives each popup. -1 highlights nothing unless a district actually has id
	 * -1.
	 */
	private static int selectedId = -1; // 上次选中的行政区

	public KfSchoolTypePopWin(BaseActivity activity, List<FilterModel> typeList, final Handler handler) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.handler = handler;

		this.contentView = inflater.inflate(R.layout.popwin_view, null);
		ListView listView = (ListView) contentView.findViewById(R.id.popwin_filter_listview);

		listView.setAdapter(new AdapterUtils<FilterModel>(activity, typeList, R.layout.popwin_filter_item) {
			public void convert(ViewHolder holder, final FilterModel model) {
				holder.setText(R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, model.name);
				// Bound on every convert call, so rows reused by the list pick up the current
				// highlight.
				boolean selected = model.id == selectedId;
				holder.setTextColor(activity, R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE,
						selected ? R.color.front_blue : R.color.color_text_info);
				holder.setTextDrawable(R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE,
						selected ? R.drawable.sel_btn : R.drawable.nor_btn);

				// Set again on each bind, replacing the listener a reused row had for another
				// district.
				holder.findView(R.id.item_text_view).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Recorded before the message is sent, so a popup built in response
						// already shows this choice.
						selectedId = model.id;
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = model.name;
						msg.arg1 = model.id;
						handler.sendMessage(msg);
						dismiss();
					}
				});
			}
		});

		setContentView(contentView);
		// Filling the screen means touches that miss the list still land on contentView and reach
		// the listener below.
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Not focusable and not outside-touchable, so dismissal relies on the contentView touch
		// listener rather than PopupWindow's own outside handling.
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_transparent)));
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only an ACTION_UP that reaches contentView itself counts; item taps are taken by
				// the row's click listener and send what=1 instead.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Message msg = Message.obtain();
					msg.what = 11;
					handler.sendMessage(msg);
					dismiss();
				}
				// Returns false so the touch is not marked as consumed.
				return false;
			}
		});
	}
}
