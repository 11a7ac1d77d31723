/*
 * Parses the learning-progress reply into xueCheModel and returns it. It takes the current subject
 * code, the "caring" text and "stor", then turns each "examlist" entry into an ExamModel appended
 * to exams. Any exception is printed, and everything set before it stays.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmMyXueCheDuResponser extends BaseResponser {
	
	public XueCheModel xueCheModel = new XueCheModel();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				JSONObject obj = json.getJSONObject("data");
				if (!TextUtils.isEmpty(obj+"")) {
					// optString gives "" for a missing key, so parseInt throws
					// NumberFormatException and parsing stops here. This holds for "stor" and each
					// exam's "subject" too.
					xueCheModel.subject = Integer.parseInt(obj.optString("subject"));
					xueCheModel.caring = obj.optString("caring");
					xueCheModel.stor = Integer.parseInt(obj.optString("stor"));
					// getJSONArray throws when "examlist" is missing, so exams stays unchanged
					// while subject, caring and stor keep their values.
					JSONArray examArray = obj.getJSONArray("examlist");
					if (!TextUtils.isEmpty(examArray+"")) {
						for (int i = 0; i < examArray.length(); i++) {
							JSONObject item = examArray.getJSONObject(i);
							ExamModel examModel = new ExamModel();
							examModel.sub = item.optString("sub");
							examModel.subjectCode = Integer.parseInt(item.optString("subject"));
							examModel.isPass = item.optString("ispass");
							String examtime = item.optString("examtime");
							// The first five characters go to date and the rest to time; for
							// example "12-0509:30" gives "12-05" and "09:30". A value shorter than
							// five characters throws, which ends the loop and keeps the exams
							// already added.
							examModel.date = examtime.substring(0, 5);
							examModel.time = examtime.substring(5);
							xueCheModel.exams.add(examModel);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xueCheModel;
	}
	
	public static class XueCheModel {
		public int subject;
		public String caring;
		public int stor;
		public List exams = new ArrayList<ExamModel>();
	}
	
	public static class ExamModel {
		public String sub;
		public int subjectCode;
		public String isPass;
		public String date;
		public String time;
	}

}
