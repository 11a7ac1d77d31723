/*
 * Builds a white ListView of account names taken from model.accounts through CitycodeUtil's
 * extractCityData and shows it in a focusable popup. Tapping a row sends the row's text to the
 * handler and closes the popup.
 */
package com.torvonix.trainee.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvonix.trainee.app.responser.FmTMoneyResponser;
import com.torvonix.trainee.app.widget.wheelview.CitycodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提现账户的弹窗. A choice goes to the handler as what=1, obj=account text.
 * Wraps a PopupWindow so that only showAtLocation(View,...) is offered.
 */
public class SelectPopupWindow {

	private final PopupWindow popup;

	public SelectPopupWindow(Context context, final Handler handler, FmTMoneyResponser.TMoneyModel model) {
		final List<String> names = new ArrayList<String>();
		// A null model leaves names empty, so the popup opens with no rows.
		if (model != null) {
			names.addAll(CitycodeUtil.getInstance().extractCityData(model.accounts));
		}
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		// The final true makes the popup focusable, so it takes input focus while shown.
		popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// names is final and never changed after the adapter is built, so position always
				// indexes the row that was tapped.
				handler.sendMessage(handler.obtainMessage(1, names.get(position)));
				popup.dismiss();
			}
		});
	}

	/**
	 * The only public way to show the popup; it is shown relative to the parent view's window with
	 * the given gravity and offsets.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}
}
