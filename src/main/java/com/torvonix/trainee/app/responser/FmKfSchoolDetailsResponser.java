/*
 * Parses the school details reply into one DetailsModel. Scalar fields and coordinates come first,
 * then three lists for tsfw, commlist and imglist. It runs only when the base parse succeeded and
 * info.success was true. All steps sit in one try, so an exception keeps everything set before it,
 * skips the rest and is logged under TAG. The model is returned in every case.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import java.util.List;
import java.util.ArrayList;
import java.io.Serializable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 學校詳情數據解析
 */
public class FmKfSchoolDetailsResponser extends BaseResponser {

    public DetailsModel detailsModel = new DetailsModel();

    public static String TAG = "FmKfSchoolDetailsResponser";

    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        if (resultState.equals(successFlag)) {       // 判断返回成功
            try {
                // This local json hides the inherited field and is reused as the element variable
                // in the loops below.
                JSONObject json = this.json.getJSONObject("data");
                if (!TextUtils.isEmpty(json + "")) {
                    // Numeric fields default to 0 and strings to "" when their keys are absent.
                    detailsModel.id = json.optInt("id");
                    detailsModel.synthesizescore = json.optInt("synthesizescore");
                    detailsModel.commsum = json.optInt("commsum");
                    detailsModel.signupnumber = json.optInt("signupnumber");
                    detailsModel.signmoney = json.optInt("signmoney");
                    detailsModel.jl = json.optString("jl");
                    detailsModel.intro = json.optString("intro");
                    detailsModel.address = json.optString("address");
                    detailsModel.name = json.optString("name");
                    detailsModel.telephone = json.optString("telephone");
                    detailsModel.photopath = json.optString("photopath");
                    // Coordinates arrive as text, so "113.26" becomes 113.26 and an absent or
                    // empty value becomes 0.0. Text that is not a number makes parseDouble throw,
                    // which ends the parse before any list is read.
                    if (!TextUtils.isEmpty(json.optString("y"))) {
                        detailsModel.y = Double.parseDouble(json.optString("y"));
                    } else {
                        detailsModel.y = 0.0;
                    }
                    if (!TextUtils.isEmpty(json.optString("x"))) {
                        detailsModel.x = Double.parseDouble(json.optString("x"));
                    } else {
                        detailsModel.x = 0.0;
                    }
                    // tsfw is required: getJSONArray throws when it is absent, so no list is
                    // filled. commlist and imglist use optJSONArray and come back null when
                    // absent.
                    JSONArray arr1 = json.getJSONArray("tsfw");
                    JSONArray arr2 = json.optJSONArray("commlist");
                    JSONArray arr3 = json.optJSONArray("imglist");
                    if (!TextUtils.isEmpty(arr1 + "") && arr1.length() > 0) {
                        for (int i = 0; i < arr1.length(); i++) {
                            json = arr1.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                TsfwModel tsfw = new TsfwModel();
                                tsfw.name = json.optString("name");
                                detailsModel.tsfwList.add(tsfw);
                            }
                        }
                    }
                    // When commlist is absent, arr2 is null, arr2 + "" is "null", and the length
                    // call throws into the catch below, so imglist is then not read.
                    if (!TextUtils.isEmpty(arr2 + "") && arr2.length() > 0) {
                        for (int i = 0; i < arr2.length(); i++) {
                            json = arr2.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                // This is this file's CommModel, whose fields are all lowercase,
                                // not the CommModel of FmKfSchoolDetailsCommResponser.
                                CommModel comm = new CommModel();
                                comm.time = json.optString("time");
                                comm.synthesizescore = json.optInt("synthesizescore");
                                comm.nickname = json.optString("nickname");
                                comm.stucomment = json.optString("stucomment");
                                comm.headportraits = json.optString("headportraits");
                                detailsModel.commList.add(comm);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(arr3 + "") && arr3.length() > 0) {
                        for (int i = 0; i < arr3.length(); i++) {
                            json = arr3.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                ImgModel img = new ImgModel();
                                // The key is read as "photoPath" with a capital P, unlike
                                // "photopath" used for the school itself.
                                img.photoPath = json.optString("photoPath");
                                detailsModel.imgList.add(img);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception..." + e.getMessage());
            }
        }
        // The model is returned even when the flag check failed, holding its defaults or earlier
        // values.
        return detailsModel;
    }

    /**
     * 獲取評論實體類
     * */
    public static class CommModel implements Serializable {
        public String time, nickname, stucomment, headportraits;
        public int synthesizescore;
    }

    /**
     * 學校詳情實體類
     * */
    public static class DetailsModel implements Serializable {
        public int synthesizescore, commsum, signupnumber, signmoney, id;
        public String intro, jl, address, name, telephone, photopath;
        /**
         * These raw lists hold ImgModel, TsfwModel and CommModel objects. parseResponse appends to
         * them and never clears them.
         */
        public List imgList = new ArrayList();
        public List tsfwList = new ArrayList();
        public List commList = new ArrayList();
        /**
         * Parsed from the y and x strings of data; 0.0 when absent or empty.
         */
        public double x, y;
    }

    /**
     * 獲取圖片實體類
     * */
    public static class ImgModel implements Serializable {
        public String photoPath;
    }

    /**
     * 獲取服務列表實體類
     * */
    public static class TsfwModel implements Serializable {
        public String name;
    }
}
