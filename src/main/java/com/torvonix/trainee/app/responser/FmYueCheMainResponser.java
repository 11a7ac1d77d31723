/*
 * Accepts two shapes of "data". An object carries header fields plus a "timelist" array; an array
 * is the time list itself. Header fields are copied only when the caller set isFirst to true
 * before parsing. Each time-list element becomes a TimeListModel whose "list" entries become
 * tListModel slots, all gathered in the single yueCheModel that is returned.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 约车首页 (getResIndex.do, isFirst) and 时段列表 (getResList.do). "data" is an object with the
 * header and "timelist", or just the time list array.
 */
public class FmYueCheMainResponser extends BaseResponser {

	public static String TAG = "FmYueCheMainResponser";
	/**
	 * Must be set before parseResponse. While it is false, the header fields keep their defaults:
	 * nulls, 0, and "" for subject.
	 */
	public boolean isFirst = false;
	public YueCheModel yueCheModel = new YueCheModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				// get throws when "data" is absent, and the catch returns the model empty.
				Object data = json.get("data");
				JSONArray times;
				if (data instanceof JSONObject) {
					JSONObject obj = (JSONObject) data;
					if (isFirst) {
						yueCheModel.schoolId = obj.optString("schoolid");
						yueCheModel.coachName = obj.optString("coachname");
						yueCheModel.totalHours = obj.optInt("totalhour");
						yueCheModel.expireDate = obj.optString("expiretime");
						yueCheModel.subject = obj.optString("subject");
						yueCheModel.coachAvatar = obj.optString("headportraits");
						// Read as a double and narrowed to float; a missing score gives 0.
						yueCheModel.rating = (float) obj.optDouble("synthesizescore", 0);
						yueCheModel.coachDesc = obj.optString("intro");
						yueCheModel.progress = obj.optInt("stor");
					}
					// An object without "timelist" yields null here, and the loop below then adds
					// nothing.
					times = obj.optJSONArray("timelist");
				} else {
					// A "data" that is neither an object nor an array fails this cast, and the
					// catch returns only the header fields.
					times = (JSONArray) data;
				}
				for (int i = 0; times != null && i < times.length(); i++) {
					JSONObject obj = times.getJSONObject(i);
					TimeListModel m = new TimeListModel();
					m.time = obj.optString("time");
					JSONArray list = obj.optJSONArray("list");
					// A group without "list" keeps an empty slot list but is still added.
					for (int j = 0; list != null && j < list.length(); j++) {
						JSONObject o = list.getJSONObject(j);
						tListModel tModel = new tListModel();
						tModel.id = o.optInt("id");
						tModel.time = o.optString("time");
						tModel.name = o.optString("name");
						tModel.state = o.optString("state");
						tModel.startTime = o.optString("starttime");
						tModel.hour = o.optInt("hour");
						tModel.fmtTime = o.optString("fmttime");
						m.list.add(tModel);
					}
					yueCheModel.timeList.add(m);
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return yueCheModel;
	}

	public static class YueCheModel {
		public String schoolId;
		public String coachName;
		public int totalHours;
		public String expireDate;
		/**
		 * Defaults to "" so subject is never null, even when isFirst is false.
		 */
		public String subject = "";
		public String coachAvatar;
		public float rating;
		public String coachDesc;
		public int progress;
		public List<TimeListModel> timeList = new ArrayList<TimeListModel>();
	}

	public static class TimeListModel {
		public String time;
		public List<tListModel> list = new ArrayList<tListModel>();
	}

	public static class tListModel {
		public int id;
		public String time;
		public String name;
		/**
		 * Defaults to "" so callers can compare state without a null check.
		 */
		public String state = "";
		public String startTime;
		public int hour;
		public String fmtTime;
	}
}
