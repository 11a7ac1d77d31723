package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmKfSchoolMapMainResponser extends BaseResponser {

    public FmKfSchoolMapMainResponser$MapModel mapModel = new FmKfSchoolMapMainResponser$MapModel();

    /**
     * Both school and myaddress are required. If either is missing, nothing is stored and mapModel
     * is returned unchanged.
     */
    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        if (resultState.equals(successFlag)) {       // 判断返回成功
            try {
                JSONObject json = this.json.getJSONObject("data");
                if (!TextUtils.isEmpty(json + "")) {
                    JSONArray arr = json.getJSONArray("school");
                    JSONObject obj = json.getJSONObject("myaddress");
                    if (!TextUtils.isEmpty(arr + "") && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            json = arr.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                FmKfSchoolMapMainResponser$SchoolModel school = new FmKfSchoolMapMainResponser$SchoolModel();
                                // A failed coordinate parse is swallowed here, but the school is
                                // still added. y is parsed first, so a bad y leaves x at 0.0 and
                                // imgPic null.
                                try {
                                    school.id = json.optInt("id");
                                    school.synthesizescore = json.optInt("synthesizescore");
                                    school.signmoney = json.optInt("signmoney");
                                    school.name = json.optString("name");
                                    school.jl = json.optString("jl");
                                    school.photopath = json.optString("photopath");
                                    school.y = Double.parseDouble(json.optString("y"));
                                    school.x = Double.parseDouble(json.optString("x"));
                                    school.imgPic = "assets/kf_school_map_item_ico.png";
                                } catch (Exception e) {
                                }
                                mapModel.schoolList.add(school);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(obj + "")) {
                        // My location keeps x and y as unparsed strings, with x as the longitude
                        // and y as the latitude.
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
}
