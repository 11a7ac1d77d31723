package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class FmKfPayInfoResponser extends BaseResponser {

	public FmKfPayInfoResponser$PayInfoModel payInfoModel = new FmKfPayInfoResponser$PayInfoModel();

	/**
	 * Returns payInfoModel whether or not the request succeeded. On failure its fields keep their
	 * previous values, which start as null or 0.
	 */
	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {       // 判断返回成功
			try {
				JSONObject obj = this.json.getJSONObject("data");
				if (!TextUtils.isEmpty(obj + "")) {
					payInfoModel.id = obj.optInt("id");
					payInfoModel.phone = obj.optString("phone");
					payInfoModel.schoolname = obj.optString("schoolname");
					payInfoModel.no = obj.optString("no");
					payInfoModel.name = obj.optString("name");
					// money is kept as text, while cutmoney and iscut are integers that default to
					// 0.
					payInfoModel.money = obj.optString("money");
					payInfoModel.gname = obj.optString("gname");
					payInfoModel.idcard = obj.optString("idcard");
					payInfoModel.drivinglicense = obj.optString("drivinglicense");
					payInfoModel.timeslot = obj.optString("timeslot");
					payInfoModel.vehicletype = obj.optString("vehicletype");
					payInfoModel.cutmoney = obj.optInt("cutmoney");
					payInfoModel.iscut = obj.optInt("iscut");
				}
			} catch (Exception e) {
				Log.i("BaseResponser", "Exception..." + e.getMessage());
			}
		}
		return payInfoModel;
	}

}
