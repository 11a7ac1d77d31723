/*
 * Parses the map reply into a MapModel: one SchoolModel for each entry of the data.school array,
 * plus the user's position from data.myaddress. It runs only when the base parse succeeded and
 * info.success was true, and an outer exception is logged. The model is returned in every case.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

public class FmKfSchoolMapMainResponser extends BaseResponser {

    public MapModel mapModel = new MapModel();

    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        if (resultState.equals(successFlag)) {       // 判断返回成功
            try {
                JSONObject json = this.json.getJSONObject("data");
                if (!TextUtils.isEmpty(json + "")) {
                    // Both school and myaddress are required: a missing one throws before any
                    // school is added, and the position is not set.
                    JSONArray arr = json.getJSONArray("school");
                    JSONObject obj = json.getJSONObject("myaddress");
                    if (!TextUtils.isEmpty(arr + "") && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            json = arr.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                SchoolModel school = new SchoolModel();
                                // This inner try keeps one bad entry from stopping the loop. If y
                                // or x is absent or not numeric, parseDouble throws, and the
                                // fields set before it stay. The failing coordinate and anything
                                // after it keep their defaults (0.0, imgPic null), and the school
                                // is still added. For example, y "abc" gives a school with its
                                // name and score but x and y 0.0.
                                try {
                                    school.id = json.optInt("id");
                                    school.synthesizescore = json.optInt("synthesizescore");
                                    school.signmoney = json.optInt("signmoney");
                                    school.name = json.optString("name");
                                    school.jl = json.optString("jl");
                                    school.photopath = json.optString("photopath");
                                    school.y = Double.parseDouble(json.optString("y"));
                                    school.x = Double.parseDouble(json.optString("x"));
                                    // Every school whose two coordinates parse gets this same
                                    // asset path as its image.
                                    school.imgPic = "assets/kf_school_map_item_ico.png";
                                } catch (Exception e) {
                                }
                                mapModel.schoolList.add(school);
                            }
                        }
                    }
                    // The position stays as strings: x is stored as longitude and y as latitude.
                    if (!TextUtils.isEmpty(obj + "")) {
                        mapModel.myAddress.longitude = obj.optString("x");
                        mapModel.myAddress.latitude = obj.optString("y");
                    }
                }
            } catch (Exception e) {
                Log.i("BaseResponser", "Exception..." + e.getMessage());
            }
        }
        return mapModel;
    }

    /**
     * 地圖實體類
     * */
    public static class MapModel {
        /**
         * A raw list of SchoolModel, appended to and never cleared.
         */
        public List schoolList = new ArrayList();
        public MyAddressModel myAddress = new MyAddressModel();
    }

    /**
     * 我的定位實體類
     * */
    public static class MyAddressModel {
        public String latitude, longitude;
    }

    /**
     * 學校實體類
     * */
    public static class SchoolModel implements Serializable {
        public String name, jl, photopath, imgPic;
        public int id, synthesizescore, signmoney;
        public double x, y;
    }
}
