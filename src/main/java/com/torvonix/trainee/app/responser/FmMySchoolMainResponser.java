/*
 * Reads the school summary from a success reply's "data" object into MySchoolModel. It returns the
 * raw response string, not the model. Every MySchoolModel field is static, so the values are
 * shared by all instances and responsers, and each parse overwrites them.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONObject;

public class FmMySchoolMainResponser extends BaseResponser {

	public static String TAG = "FmMySchoolMainResponser";
	public MySchoolModel mySchoolModel = new MySchoolModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				// getJSONObject throws rather than returning null, so a missing "data" goes to the
				// catch instead.
				if (obj != null) {
					// A missing "commentcount" gives 0, and missing text fields give empty
					// strings.
					mySchoolModel.commentCount = obj.optInt("commentcount");
					mySchoolModel.synthesizeScore = obj
							.optString("synthesizescore");
					mySchoolModel.address = obj.optString("address");
					mySchoolModel.name = obj.optString("name");
					mySchoolModel.telephone = obj.optString("telephone");
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return response;
	}

	public static class MySchoolModel {
		public static String name; // 学校名称
		public static String telephone; // 学校电话
		public static String address; // 学校地址
		public static int commentCount; // 学校如果被评价的次数
		public static String synthesizeScore; // 学交该被评价的综合得分
	}
}
