/*
 * Turns a successful reply into one ChaoShiModel. Each "school" entry becomes a SchoolModel and
 * each "district" entry becomes a FilterModel with defaultFlag 0. It calls super.parseResponse
 * first and then reads the inherited resultState and json. On a non-success state or a parse
 * error, the model is returned holding whatever was added before that point.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校超市 (schoolMarket.do) and 约车选驾校 (schoolMarketCar.do) lists.
 * "data" is an object: "school" array and "district" array.
 */
public class FmKfSchoolMainResponser extends BaseResponser {

	public static String TAG = "FmKfSchoolMainResponser";
	/**
	 * Lives as long as the responser, so parsing twice on one instance appends a second copy of
	 * every school and district.
	 */
	public ChaoShiModel chaoShiModel = new ChaoShiModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				// getJSONObject throws when "data" is missing or is not an object; the catch below
				// then returns the model empty.
				JSONObject data = json.getJSONObject("data");
				JSONArray schools = data.optJSONArray("school");
				// The null test in the loop condition skips a missing or non-array "school"
				// without throwing.
				for (int i = 0; schools != null && i < schools.length(); i++) {
					JSONObject obj = schools.getJSONObject(i);
					SchoolModel model = new SchoolModel();
					model.id = obj.optInt("id");
					model.name = obj.optString("name");
					model.picture = obj.optString("photopath");
					model.price = obj.optString("signmoney");
					model.distance = obj.optString("jl");
					model.seats = obj.optString("seats");
					// Absent "state" gives 1, not the optInt default of 0.
					model.status = obj.optInt("state", 1);
					model.subtitle = obj.optString("address");
					chaoShiModel.schools.add(model);
				}
				JSONArray districts = data.optJSONArray("district");
				for (int i = 0; districts != null && i < districts.length(); i++) {
					JSONObject obj = districts.getJSONObject(i);
					chaoShiModel.types.add(new FilterModel(obj.optInt("id"), obj.optString("name"), 0));
				}
			} catch (Exception e) {
				// Parse errors are only logged. If the third school is not an object, the first
				// two are kept and no districts are read.
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return chaoShiModel;
	}

	public static class ChaoShiModel {
		public List schools = new ArrayList<SchoolModel>();
		public List types = new ArrayList<FilterModel>();
	}

	public static class SchoolModel {
		public int id;
		public String name;
		public String picture;
		public String price;
		public String distance;
		public String seats;
		public int status;
		public String subtitle;
	}

	public static class FilterModel {
		public int id;
		public String name;
		public int defaultFlag;

		public FilterModel(int id, String name, int defaultFlag) {
			this.id = id;
			this.name = name;
			this.defaultFlag = defaultFlag;
		}
	}
}
