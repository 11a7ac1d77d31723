/*
 * Parses a message-list reply whose "data" is a JSON array. Each element becomes a XiaoXiModel
 * appended to messages, and that list is returned. A failure partway is logged, and the messages
 * already added stay.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmXxMainResponser extends BaseResponser {

	public static String TAG = "FmXxMainResponser";
	public List messages = new ArrayList<XiaoXiModel>();

	@Override
	public Object parseResponse(String response) {
		super.parseResponse(response);
		if (resultState.equals(successFlag)) {
			try {
				// "data" must be an array here; a missing key or an object throws and no messages
				// are added.
				JSONArray array = json.getJSONArray("data");
				if (array != null || array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						// A non-object element throws, which ends the loop after the messages
						// before it.
						JSONObject obj = array.getJSONObject(i);
						if (!TextUtils.isEmpty(obj+"")) {
							XiaoXiModel message = new XiaoXiModel();
							message.content = obj.optString("content");
							message.id = obj.optInt("id");
							message.unread = obj.optInt("unread");
							message.title = obj.optString("title");
							message.publishTime = obj.optString("publishtime");
							// The sender comes from the "lz" key.
							message.sender = obj.optString("lz");
							// messages is never cleared, so reusing the responser appends to
							// earlier results.
							messages.add(message);
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception..." + e.getMessage());
			}
		}
		return messages;
	}

	public static class XiaoXiModel {
		public int id;
		public String title;
		public String content;
		public int unread;
		public String publishTime; // 发表时间
		public String sender; //发件人
	}
}
