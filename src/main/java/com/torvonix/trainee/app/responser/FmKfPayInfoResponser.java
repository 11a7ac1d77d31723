/*
 * Parses a signup payment reply into a PayInfoModel. After a successful base parse with
 * info.success true, the fields of the data object are copied into payInfoModel, which is returned
 * whether or not anything was copied.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.Serializable;

public class FmKfPayInfoResponser extends BaseResponser {

	public PayInfoModel payInfoModel = new PayInfoModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {       // 判断返回成功
			try {
				// A missing data object throws and the catch logs it; on a first call the model
				// then keeps its defaults, null strings and zero ints.
				JSONObject obj = this.json.getJSONObject("data");
				if (!TextUtils.isEmpty(obj + "")) {
					payInfoModel.id = obj.optInt("id");
					payInfoModel.phone = obj.optString("phone");
					payInfoModel.schoolname = obj.optString("schoolname");
					payInfoModel.no = obj.optString("no");
					payInfoModel.name = obj.optString("name");
					// money is kept as the string the server sent, while cutmoney and iscut are
					// read as ints, 0 when absent.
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

	/**
	 * 報名支付詳情實體類
	 * */
	public static class PayInfoModel implements Serializable {
		/**
		 * Serializable, so the whole model can be written with Java object serialization.
		 */
		public String phone, schoolname, no, name, money, gname, idcard, drivinglicense,
				timeslot, vehicletype;
		public int cutmoney, iscut, id;
	}
}
