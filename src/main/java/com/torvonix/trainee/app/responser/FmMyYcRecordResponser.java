/*
 * Parses the reply's "data" array into YueCheModel records, one per element and in the same order,
 * appended to the records list that is returned. super.parseResponse runs first and sets the state
 * checked here.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 约车记录 (getRess.do); "data" is an array.
 */
public class FmMyYcRecordResponser extends BaseResponser {

	public static String TAG = "FmMyYcRecordResponser";
	public List records = new ArrayList<YueCheModel>();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				// Throws when "data" is missing or is an object; the catch leaves records empty.
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					YueCheModel model = new YueCheModel();
					model.id = obj.optInt("id");
					model.time = obj.optString("time");
					model.subject = obj.optString("subject");
					model.schoolName = obj.optString("schoolname");
					model.coachName = obj.optString("coach");
					model.coachPhone = obj.optString("coachphone");
					model.signMoney = obj.optString("signmoney");
					model.synthesizeScore = obj.optInt("synthesizescore");
					model.jl = obj.optString("jl");
					// Missing coordinates become 0, not NaN.
					model.x = obj.optDouble("x", 0);
					model.y = obj.optDouble("y", 0);
					model.state = obj.optInt("state");
					records.add(model);
				}
			} catch (Exception e) {
				// Records parsed before a bad element stay in the list.
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return records;
	}

	public static class YueCheModel {
		public int id;
		public String time;
		public String subject;
		public String schoolName;
		public String coachName;
		public String coachPhone;
		public String signMoney;
		public int synthesizeScore;
		public String jl;
		public double x;
		public double y;
		public int state; // 1已预约 2已取消 3已扫码 4已完成 5缺席 6已评价
	}
}
