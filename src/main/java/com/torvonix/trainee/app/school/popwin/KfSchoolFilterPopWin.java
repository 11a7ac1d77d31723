/*
 * Shows a full-screen list of filter options, marks the current choice, and reports a new choice
 * through the handler. The choice is kept in the static UserInfo.selectedFilterId, which is shared
 * with the rest of the app and read by every row bind. A value of -1 means nothing has been chosen
 * yet. Touching a row's text stores the id, sends the message and closes the window; touches on
 * the content view also close it.
 */
package com.torvonix.trainee.app.school.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.FilterModel;

import java.util.List;

/**
 * 
 *         驾校列表 筛选品牌Popwin
 * 
 */
public class KfSchoolFilterPopWin extends PopupWindow {
	View contentView = null;
	public BaseActivity activity = null;
	public Handler handler = null;
	private AdapterUtils adapter = null;
	private List<FilterModel> filterList;

	/**
	 * Results go out through handler. A chosen item sends what=3 with the name in obj and the id in
	 * arg1. Any touch on the content view sends what=22.
	 */
	public KfSchoolFilterPopWin(BaseActivity activity, List<FilterModel> filterList, final Handler handler) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.filterList = filterList;
		this.handler = handler;

		this.contentView = inflater.inflate(R.layout.popwin_view, null);
		ListView listView = (ListView) contentView.findViewById(R.id.popwin_filter_listview);

		// Each row is bound from one FilterModel; the adapter keeps the caller's list.
		adapter = new AdapterUtils<FilterModel>(activity, filterList, R.layout.popwin_filter_item) {
			public void convert(ViewHolder holder, final FilterModel model) {
				holder.setText(R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, model.name);

				// With nothing chosen (-1), only items with defaultFlag 1 are highlighted. For
				// example, the default item shows blue with sel_btn and every other item shows
				// grey with nor_btn.
				if (model.defaultFlag == 1 && UserInfo.selectedFilterId == -1) {
					holder.setTextColor(activity, R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE,
							R.color.front_blue);
					holder.setTextDrawable(R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, R.drawable.sel_btn);
				} else if (UserInfo.selectedFilterId > -1) {
					if(UserInfo.selectedFilterId == model.id) {
						holder.setTextColor(activity, R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, R.color.front_blue);
						holder.setTextDrawable(R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, R.drawable.sel_btn);
					}else {
						holder.setTextColor(activity, R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, R.color.color_text_info);
						holder.setTextDrawable(R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, R.drawable.nor_btn);
					}
				} else {
					holder.setTextColor(activity, R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE,
							R.color.color_text_info);
					holder.setTextDrawable(R.id.item_text_view, ViewHolder.TEXT_VIEW_TYPE, R.drawable.nor_btn);
				}

				// The listener is set again on every bind, so a reused row always reports the
				// model it currently shows.
				holder.findView(R.id.item_text_view).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The shared id is updated before the message is sent, so the receiver and
						// the next bind already see the new choice.
						UserInfo.selectedFilterId = model.id;

						Message msg = Message.obtain();
						msg.what = 3;
						msg.obj = model.name;// 每次点击的 名称
						msg.arg1 = model.id;
						handler.sendMessage(msg);

						Log.i("tag", "点击后的状态 Two_Flag..." + UserInfo.selectedFilterId);
						
						dismiss();
					}
				});
			}
		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (filterList.get(position).id == position) {
				}
			}
		});

		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// The window is neither focusable nor outside-touchable, so key events go to the activity
		// underneath.
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_transparent)));
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int listTop = contentView.findViewById(R.id.popwin_filter_listview).getTop();
				int listBottom = contentView.findViewById(R.id.popwin_filter_listview).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 如果弹出窗口，并点击除弹出窗口的其他地方，窗口消失
					if (y < listTop || y < listBottom) {
						dismiss();
					}
				}

				// A message is taken from the pool and sent on every touch event, down and move as
				// well as up.
				Message msg = Message.obtain();
				msg.what = 22;
				handler.sendMessage(msg);

				// This dismiss runs on every event, so the first touch that reaches this listener
				// closes the window.
				dismiss();// popwin消失

				return false;
			}
		});
	}
}
