/*
 * Parses a booking time-slot response into a two-level model. Each entry of the "data" array
 * becomes a TimeListModel with its "time" label, and each object in that entry's "list" array
 * becomes a tListModel slot inside it. The groups accumulate in the public gridModel field, which
 * parseResponse fills and returns.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import java.util.List;
import java.util.ArrayList;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 约车
 * 时段列表
 */
@Deprecated
public class FmYueCheGridViewResponser extends BaseResponser {

    public static String TAG = "FmYueCheMainResponser";

    public GridCheModel gridModel = new GridCheModel();

    /**
     * Fills this instance's gridModel and returns it whatever the outcome. Calling this again on the
     * same instance appends to the same items list.
     */
    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        // resultState and json are inherited from BaseResponser and are read only after the
        // superclass call; on any other state the model is returned unchanged.
        if (resultState.equals(successFlag)) {
            try {

                JSONArray data = json.getJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        if (obj != null) {
                            TimeListModel m = new TimeListModel();
                            m.time = obj.optString("time");
                            // The group is added before its slots are read. If reading "list"
                            // throws, the group stays in items with only the slots parsed so far,
                            // and the catch also skips every later group.
                            gridModel.items.add(m);

                            // Unlike the opt calls, getJSONArray throws JSONException when "list"
                            // is absent or not an array, which ends the whole parse.
                            JSONArray list = obj.getJSONArray("list");
                            if (!TextUtils.isEmpty("" + list)) {
                                if (list.length() > 0) {
                                    for (int j = 0; j < list.length(); j++) {
                                        JSONObject o = list.getJSONObject(j);
                                        if (!TextUtils.isEmpty("" + o)) {
                                            tListModel tModel = new tListModel();
                                            // Missing keys give 0 for the optInt fields and an
                                            // empty string for the optString fields instead of
                                            // failing.
                                            tModel.id = o.optInt("id");
                                            tModel.time = o.optString("time");
                                            tModel.name = o.optString("name");
                                            tModel.state = o.optString("state");
                                            tModel.startTime = o.optString("starttime");
                                            tModel.hour = o.optInt("hour");
                                            tModel.fmtTime = o.optString("fmttime");
                                            m.list.add(tModel);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception..." + e.getMessage());
            }
        }
        return gridModel;
    }

    public static class GridCheModel
    {

        /**
         * Raw list holding TimeListModel entries in response order.
         */
        public List items;

        public GridCheModel()
        {
            items = new ArrayList();
        }
    }

    public static class TimeListModel
    {

        public String time;
        public List<tListModel> list;

        public TimeListModel()
        {
            list = new ArrayList();
        }
    }

    public static class tListModel
    {

        public int id;
        public String time;
        public String name;
        public String state;
        public String startTime;
        public int hour;
        public String fmtTime;

    }
}
