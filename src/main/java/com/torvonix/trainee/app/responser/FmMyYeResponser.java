/*
 * Parses the balance reply and returns the yeModel this responser owns. "balance" is stored as
 * text. Each object in "list" becomes a YuEModel with its id, state, time, remark and money,
 * appended to records. A failure is logged and keeps whatever was set before it.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmMyYeResponser extends BaseResponser {

	public static String TAG = "FmMyYeResponser";
	public YeModel yeModel = new YeModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				if (!TextUtils.isEmpty(obj+"")) {
					yeModel.balance = obj.optString("balance");
					// A missing "list" throws here, so the balance above stays set and records
					// gets no entries.
					JSONArray lists = obj.getJSONArray("list");
					if (lists != null || lists.length() > 0) {
						for (int i = 0; i < lists.length(); i++) {
							JSONObject item = lists.getJSONObject(i);
							if (!TextUtils.isEmpty(item+"")) {
								YuEModel model = new YuEModel();
								// optInt gives 0 for a missing or non-numeric "state" or "id".
								model .state = item.optInt("state");
								model.time = item.optString("time");
								model.remark = item.optString("remark");
								model.money = item.optString("money");
								model.id = item.optInt("id");
								// records is never cleared, so each parse on the same instance
								// appends to the entries already there.
								yeModel.records.add(model);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return yeModel;
	}

	
	public static class YeModel {
		public String balance;
		public List records = new ArrayList<YuEModel>();
	}

	/**
	 * One record line; id and state are integers, while money stays the text the server sent.
	 */
	public static class YuEModel {
		public int id; // 流水号
		public String time; // 日期
		public String remark; // 备注
		public String money; // 金额
		public int state; // 状态
	}
}
