/*
 * Parses a coach's detail reply into coachDetailsModel and returns it. The coach's own fields come
 * from "data.coach". The two arrays "timelist" and "yylist" are read from "data", not from
 * "coach", but only after the coach step runs. The time list becomes timeList, and the priced
 * entries in "yylist" become appointmentList. A missing "coach" throws before any field is set. A
 * failure anywhere keeps what was already stored.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmYueCheCoachDetailsResponser extends BaseResponser {

	/**
	 * The coach fields and both lists belong to this instance.
	 */
	public CoachDetailsModel coachDetailsModel = new CoachDetailsModel();
	public static String TAG = "FmYueCheCoachDetailsResponser";

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				// getJSONObject throws when "coach" is missing, so both lists are skipped along
				// with the coach fields.
				JSONObject coach = obj.getJSONObject("coach");
				if (!TextUtils.isEmpty(coach+"")) {
					coachDetailsModel.id = coach.optInt("id");
					coachDetailsModel.comm = coach.optInt("comm");
					coachDetailsModel.name = coach.optString("name");
					coachDetailsModel.myComm = coach.optString("mycomm");
					coachDetailsModel.passing = coach.optString("passing");
					
					// A missing "timelist" adds no time slots; "yylist" is still read.
					JSONArray timeLists = obj.optJSONArray("timelist");
					// The opt call above returns null rather than throwing, so this null test is
					// what guards the loop.
					if (timeLists != null && timeLists.length() > 0) {
						for (int i = 0; i < timeLists.length(); i++) {
							JSONObject item = timeLists.getJSONObject(i);
							// A non-object element makes getJSONObject throw, which skips the rest
							// of the time slots and all of "yylist".
							if (!TextUtils.isEmpty(item+"")) {
								 TimeListModel model = new TimeListModel();
								 model.id = item.optInt("id");
								 model.time = item.optString("time");
								 // A time slot keeps state as text, while an appointment entry
								 // below stores state as an int.
								 model.state = item.optString("state");
								 model.week = item.optString("week");
								 coachDetailsModel.timeList.add(model);
							}

						}
					}
					
					// Unlike "timelist", "yylist" is required: a missing key throws here, keeping
					// the coach fields and time slots already stored.
					JSONArray yyLists = obj.getJSONArray("yylist");
					if (!TextUtils.isEmpty(yyLists+"") && yyLists.length() > 0) {
						for (int i = 0; i < yyLists.length(); i++) {
							JSONObject item = yyLists.getJSONObject(i);
							if (!TextUtils.isEmpty(item+"")) {
							 	YyListModel model = new YyListModel(); 
							 	model.id = item.optInt("id");
							 	model.name = item.optString("name");
							 	model.state = item.optInt("state");
							 	// money and hour default to 0 when their keys are missing or not
							 	// numeric.
							 	model.money = item.optInt("money");
							 	model.hour = item.optInt("hour");
							 	coachDetailsModel.appointmentList.add(model);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return coachDetailsModel;
	}

	/**
	 * The lists are never cleared, so parsing twice with one instance appends to both.
	 */
	public static class CoachDetailsModel {
		public int id; 
		public int comm;
		public String name;// 教练名字
		public String myComm;
		public String passing; // 通过率
		/**
		 * Holds TimeListModel entries in server order, from "timelist".
		 */
		public List timeList = new ArrayList<TimeListModel>();
		/**
		 * Holds YyListModel entries in server order, from "yylist".
		 */
		public List appointmentList = new ArrayList<YyListModel>();
	}

	public static class TimeListModel {
		public int id; // 流水号
		public String time; // 时间
		public String state;
		public String week; // 星期
	}

	public static class YyListModel {
		public int id;
		public String name;
		public int state;
		public int money; // 价钱
		public int hour;
	}
}
