/*
 * Parses the points reply and returns the jiFenModel this responser owns. The "integr" value
 * becomes the total, and each object in "list" becomes a FenModel appended to items. A failure
 * partway is logged and keeps whatever was set before it.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmMyJiFenResponser extends BaseResponser {

	public static String TAG = "FmMyYeResponser";
	public JiFenModel jiFenModel = new JiFenModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				if (!TextUtils.isEmpty(obj+"")) {
					jiFenModel.integral = obj.optString("integr");
					// getJSONArray throws when "list" is missing, so the total set above stays and
					// items gets no new entries.
					JSONArray lists = obj.getJSONArray("list");
					if (lists != null || lists.length() > 0) {
						for (int i = 0; i < lists.length(); i++) {
							JSONObject item = lists.getJSONObject(i);
							if (!TextUtils.isEmpty(item+"")) {
								FenModel model = new FenModel();
								// optInt gives 0 when "id" is missing or not numeric.
								model.id = item.optInt("id");
								model.time = item.optString("time");
								model.detail = item.optString("detail");
								model.integral = item.optString("integral");
								// Nothing clears items, so parsing twice with the same instance
								// appends the second list after the first.
								jiFenModel.items.add(model);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return jiFenModel;
	}

	public static class JiFenModel {
		public String integral;
		public List items = new ArrayList<FenModel>();
	}

	public static class FenModel {
		public int id; // 流水号
		public String time; // 日期
		public String detail; // 类型
		public String integral; // 积分
	}
}
