/*
 * Parses the 我的 page reply into one MyModel. super.parseResponse sets json and resultState. The
 * data fields are copied only on success, and the same myModel is returned in every case.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONObject;

/**
 * 我的 页面信息 (getwdxy.do); "data" is an object.
 */
public class FmKfMyMainResponser extends BaseResponser {

	public static String TAG = "FmKfMyMainResponser";
	public MyModel myModel = new MyModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				// getJSONObject throws when data is missing or is not an object. The catch logs
				// the error, and the model keeps whatever had already been set.
				JSONObject obj = json.getJSONObject("data");
				myModel.userId = obj.optString("id");
				myModel.name = obj.optString("nickname");
				myModel.phone = obj.optString("telephone"); // 联系电话
				myModel.avatarUrl = obj.optString("headportraits");
				myModel.subtitle = obj.optString("schoolname");
				myModel.address = obj.optString("address");
				myModel.progress = obj.optInt("stor");
				// An absent subject gives -1, matching the field's default, while an absent stor
				// gives 0.
				myModel.level = obj.optInt("subject", -1);
				myModel.remainingDays = obj.optString("caring");
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return myModel;
	}

	public static class MyModel {
		public String userId;
		public String name;
		public String phone;
		public String avatarUrl;
		public String subtitle;
		public String address;
		public int progress;
		public int level = -1;
		public String remainingDays;
	}
}
