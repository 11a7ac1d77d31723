/*
 * Parses a points-style reply into jiFenModel and returns it. The "integr" value becomes the
 * total, and each object in "list" becomes a FenModel appended to items. Its JiFenModel and
 * FenModel are its own nested types, separate from the classes with the same names in other
 * responsers.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmMyYuEResponser extends BaseResponser {
	
	public static String TAG = "FmMyYuEResponser";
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
					// items stays unchanged.
					JSONArray lists = obj.getJSONArray("list");
					if (lists != null || lists.length() > 0) {
						for (int i = 0; i < lists.length(); i++) {
							JSONObject item = lists.getJSONObject(i);
							if (!TextUtils.isEmpty(item+"")) {
								FenModel model = new FenModel();
								model.id = item.optInt("id");
								model.time = item.optString("time");
								model.detail = item.optString("detail");
								model.integral = item.optString("integral");
								// The list is never cleared, so a second parse with the same
								// instance adds to the first one's items.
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
		public List   items = new ArrayList<FenModel>();
	}
	
	
	public static class FenModel {
		public int id; // 流水号
		public String time; // 日期
		public String detail; // 类型
		public String integral; // 积分
	}

}
