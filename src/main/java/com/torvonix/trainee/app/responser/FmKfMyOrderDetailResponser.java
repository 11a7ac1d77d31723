/*
 * Parses an order-detail reply into the DetailsModel held by this responser. After
 * super.parseResponse sets json and resultState, a success reply has its data object copied field
 * by field. The same model instance is returned whether or not parsing succeeded.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONObject;

/**
 * 订单详情 (getOrderById.do); "data" is an object.
 */
public class FmKfMyOrderDetailResponser extends BaseResponser {

	public static String TAG = "FmKfMyOrderDetailResponser";
	/**
	 * The model's fields are never reset, so a second parse on the same responser keeps the old
	 * values wherever the new reply fails early.
	 */
	public DetailsModel detailsModel = new DetailsModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				detailsModel.courseName = obj.optString("schoolname");
				detailsModel.studentName = obj.optString("name");
				detailsModel.className = obj.optString("gname");
				detailsModel.teacherName = obj.optString("coach");
				detailsModel.orderNo = obj.optString("no");
				detailsModel.createTime = obj.optString("time");
				detailsModel.status = obj.optString("status");
				detailsModel.payTime = obj.optString("paytime");
				// fee and signUpFee are both read from money.
				detailsModel.fee = obj.optString("money");
				detailsModel.amount = obj.optString("amount");
				detailsModel.signUpFee = obj.optString("money");
				detailsModel.balanceValue = obj.optString("balance");
				// optInt yields 0 for a missing or non-numeric key.
				detailsModel.isCut = obj.optInt("iscut");
				detailsModel.payState = obj.optInt("ispay");
				detailsModel.cutAmount = obj.optInt("cutmoney");
				detailsModel.supplementAmount = obj.optInt("supplement");
			} catch (Exception e) {
				// Failures are only logged, so callers must check resultState rather than the
				// model to know whether data arrived.
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return detailsModel;
	}

	public static class DetailsModel {
		public String courseName;
		public String studentName;
		public String className;
		public String teacherName;
		public String orderNo;
		public String createTime;
		public String status;
		public String payTime;
		public String fee;
		public String amount;
		public String signUpFee;
		public String balanceValue;
		public int isCut;
		public int payState;
		public int cutAmount;
		public int supplementAmount;
	}
}
