/*
 * Copies id, nickname, twocode and headportraits from a successful reply's data object into
 * UserInfo's static fields and returns the raw response. The id is stored as text, so 25 becomes
 * "25" and an absent id becomes "0".
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import com.torvonix.trainee.app.login.UserInfo;

import org.json.JSONObject;

public class FmMyBaicInfoResponser extends BaseResponser {
	
	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {       // 判断返回成功
			try {
				// A missing data object throws and is logged, leaving UserInfo's fields as they
				// were.
				JSONObject obj = this.json.getJSONObject("data");
				if (obj != null) {
					UserInfo.userId = obj.optInt("id") + "";
					UserInfo.nickname = obj.optString("nickname");
					UserInfo.twoCode = obj.optString("twocode");
					UserInfo.headPortraits = obj.optString("headportraits");
				}
			} catch (Exception e) {
				Log.i("BaseResponser", "Exception..." + e.getMessage());
			}
		}
		return response;
	}
}
