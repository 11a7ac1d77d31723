/*
 * Parses a school's comment list into CommModel objects appended to commList. When the base parse
 * succeeded and info.success was true, it returns commList, even if data was empty or an exception
 * cut the loop short. Otherwise it returns null, so callers can tell a failed request from an
 * empty list.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmKfSchoolDetailsCommResponser extends BaseResponser {

	public List commList = new ArrayList();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {       // 判断返回成功
			try {
				// optJSONArray yields null when data is absent or not an array; the length call
				// then throws into the catch below, and commList is returned as it stands.
				JSONArray arr = this.json.optJSONArray("data");
				if (!TextUtils.isEmpty(arr + "") && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						if (!TextUtils.isEmpty(obj + "")) {
							CommModel comm = new CommModel();
							comm.time = obj.optString("time");
							comm.synthesizeScore = obj.optInt("synthesizescore");
							comm.nickname = obj.optString("nickname");
							comm.stuComment = obj.optString("stucomment");
							comm.headPortraits = obj.optString("headportraits");
							// Comments are appended without clearing, so repeated calls on one
							// instance add up.
							commList.add(comm);
						}
					}
				}
			} catch (Exception e) {
				Log.i("BaseResponser", "Exception..." + e.getMessage());
			}
			return commList;
		} else {
			return null;
		}
	}

	/**
	 * 詳情評論實體類
	 * */
	public static class CommModel {
		public int synthesizeScore;
		public String time,nickname,headPortraits,stuComment;
	}
}
