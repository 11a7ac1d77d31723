/*
 * Reads one message's details from a success reply's "data" object into detailsModel and returns
 * it. The integer fields default to 0 and the text fields to empty strings when their keys are
 * missing. A missing "data" throws and is logged, and detailsModel keeps its earlier values.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class FmXxDetailsResponser extends BaseResponser {

	public static String TAG = "FmXxDetailsResponser";
	public DetailsModel detailsModel = new DetailsModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				if (obj != null && !TextUtils.isEmpty(obj+"")) {
					// "beforid" and "nextid" give the ids of the neighbouring messages, read under
					// those exact keys.
					detailsModel.beforeId = obj.optInt("beforid");
					detailsModel.content = obj.optString("content");
					detailsModel.id = obj.optInt("id");
					detailsModel.title = obj.optString("title");
					detailsModel.nextId = obj.optInt("nextid");
					detailsModel.state = obj.optInt("state");
					detailsModel.sendTime = obj.optString("sendtime");
				}
			} catch (Exception e) {
				Log.i(TAG, "解析异常..." + e.getMessage());
			}
		}
		return detailsModel;
	}

	public static class DetailsModel {
		public int beforeId;
		public String content;
		public int id;
		public String title;
		public int nextId;
		public int state;
		public String sendTime;
	}
}
