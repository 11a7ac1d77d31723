/*
 * Parses the address reply into the one adrModel this responser owns and returns it. The base
 * parse sets resultState and json, and only a success reply is read further. Each of the five
 * fields comes from the "data" object through optString, so a missing key leaves an empty string.
 * A missing "data" object throws inside the try, is logged, and leaves adrModel as it was.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class FmMyInfoAdrResponser extends BaseResponser {
	
	public AdrModel adrModel = new AdrModel();

	@Override
	public Object parseResponse(String response) {
		// Runs first because resultState and json are read right after it.
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				// Converting obj to text gives at least "{}", so this test passes whenever
				// getJSONObject returned.
				if (!TextUtils.isEmpty(obj+"")) {
					adrModel.region = obj.optString("region");
					adrModel.phone = obj.optString("phone");
					adrModel.address = obj.optString("address");
					adrModel.name = obj.optString("name");
					adrModel.postcode = obj.optString("postcode");
				}
			} catch (Exception e) {
				Log.i("BaseResponser", "Exception..." + e.getMessage());
			}
		}
		return adrModel;
	}
	
	public static class AdrModel {
		public String region; // 地区
		public String phone; // 手机号码
		public String address; // 详细地址
		public String name; // 名字
		public String postcode; // 邮编
	}

}
