/*
 * Parses the "data" array into OrderModel entries appended to orders, which is returned as is. A
 * failed state or a missing array gives an empty list.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录 (getOrders.do); "data" is an array.
 */
public class FmOrderRecordResponser extends BaseResponser {

	public static String TAG = "FmOrderRecordResponser";
	public List orders = new ArrayList<OrderModel>();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					OrderModel model = new OrderModel();
					model.orderId = obj.optInt("id");
					// carNo is filled from "schoolname" and carName from "gname".
					model.carNo = obj.optString("schoolname");
					model.carName = obj.optString("gname");
					// fee and signUpFee below both read "money", so the two are always equal.
					model.fee = obj.optString("money");
					model.date = obj.optString("time");
					model.signUpFee = obj.optString("money");
					// A missing "ispay" gives 0.
					model.payState = obj.optInt("ispay");
					orders.add(model);
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return orders;
	}

	public static class OrderModel {
		public int orderId;
		public String carNo;
		public String carName;
		public String fee;
		public String date;
		public String signUpFee;
		public int payState;
	}
}
