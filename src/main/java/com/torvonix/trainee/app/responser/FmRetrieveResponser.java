/*
 * Reads "phone" and "user" from a success reply's "data" into zhaoOneModel. It returns the raw
 * response string, so callers read the results from the zhaoOneModel field.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONObject;

public class FmRetrieveResponser extends BaseResponser {
	
	public static String TAG = "FmRetrieveResponser";
	public ZhaoOneModel zhaoOneModel = new ZhaoOneModel();
	
	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				// With no null check, a missing "data" throws at the line above and goes to the
				// catch, leaving both fields unset.
				zhaoOneModel.phone = obj.optString("phone");
				zhaoOneModel.user = obj.optInt("user");
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return response;
	}
	
	
	public static class ZhaoOneModel {
		public String phone;
		public int    user;
	}

}
