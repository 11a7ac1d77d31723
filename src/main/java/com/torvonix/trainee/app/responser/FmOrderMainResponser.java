/*
 * Copies the current order's details from a success reply's "data" object into static fields of
 * UserInfo, where other code reads them. It returns the raw response string. A missing "data"
 * throws, is logged, and leaves the previous UserInfo values in place.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import com.torvonix.trainee.app.login.UserInfo;

import org.json.JSONObject;

public class FmOrderMainResponser extends BaseResponser {

	public static String TAG = "FmOrderMainResponser";

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				if (!TextUtils.isEmpty(obj+"")) {
					UserInfo.orderId = obj.optString("id");
					UserInfo.orderTime = obj.optString("time");
					UserInfo.orderPhone = obj.optString("phone");//电话
					UserInfo.orderSchoolName = obj.optString("schoolname");//驾校名称
					UserInfo.orderNo = obj.optString("no");//编号
					// A missing hour reads as 0 and is stored as the text "0".
					UserInfo.orderHour = obj.optInt("hour")+"";//学时
					// The key is read exactly as "chaochname".
					UserInfo.orderCoachName = obj.optString("chaochname");//教练
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return response;
	}
}
