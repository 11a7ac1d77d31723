/*
 * Parses the home screen reply into one HomeModel, which holds an indegg entry plus three lists
 * built from the indexdh, school and banner arrays of the data object. Work runs only when the
 * base parse succeeded and info.success was true. Any exception inside stops the parse and is
 * logged. The model is returned in every case, so a failed reply yields whatever was filled before
 * the failure, or empty lists.
 */
package com.torvonix.trainee.app.responser;

import android.text.TextUtils;
import java.util.List;
import java.util.ArrayList;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首頁數據解析
 */
public class FmHomeMainResponser extends BaseResponser {

    public HomeModel homeModel = new HomeModel();

    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        if (resultState.equals(successFlag)) {       // 判断返回成功
            try {
                // This local json hides the inherited field and is later reused as the variable
                // for each array element.
                JSONObject json = this.json.getJSONObject("data");
                if (!TextUtils.isEmpty(json + "")) {
                    // All four lookups use get, so a missing indexdh, school, banner or indegg
                    // throws before anything is filled and leaves homeModel unchanged.
                    JSONArray arr1 = json.getJSONArray("indexdh");
                    JSONArray arr2 = json.getJSONArray("school");
                    JSONArray arr3 = json.getJSONArray("banner");
                    JSONObject obj = json.getJSONObject("indegg");
                    if (!TextUtils.isEmpty(obj + "")) {
                        homeModel.indegg.photoUrl = obj.optString("photourl");
                        homeModel.indegg.url = obj.optString("url");
                    }
                    if (!TextUtils.isEmpty(arr1 + "") && arr1.length() > 0) {
                        // Entries are appended and the lists are never cleared here, so a second
                        // parseResponse call on the same instance adds a second set after the
                        // first.
                        for (int i = 0; i < arr1.length(); i++) {
                            // getJSONObject throws when an element is not an object; entries
                            // already added stay, and the arrays after this one are not read.
                            json = arr1.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                Indexdh indexdh = new Indexdh();
                                indexdh.photoUrl = json.optString("photourl");
                                // state and type fall back to 0 when absent.
                                indexdh.state = json.optInt("state");
                                indexdh.type = json.optInt("type");
                                homeModel.indexdhList.add(indexdh);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(arr2 + "") && arr2.length() > 0) {
                        for (int i = 0; i < arr2.length(); i++) {
                            json = arr2.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                School school = new School();
                                school.id = json.optInt("id");
                                school.name = json.optString("name");
                                school.photoPath = json.optString("photopath");
                                homeModel.schoolList.add(school);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(arr3 + "") && arr3.length() > 0) {
                        for (int i = 0; i < arr3.length(); i++) {
                            json = arr3.getJSONObject(i);
                            if (!TextUtils.isEmpty(json + "")) {
                                Banner banner = new Banner();
                                banner.photoUrl = json.optString("photourl");
                                banner.url = json.optString("url");
                                homeModel.bannerList.add(banner);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("BaseResponser", "Exception..." + e.getMessage());
            }
        }
        // Returns the model rather than the raw string, unlike the base class.
        return homeModel;
    }

    public static class Banner {
        public String url, photoUrl;
    }

    /**
     * 首頁實體類
     * */
    public static class HomeModel {
        /**
         * These are raw lists: indexdhList holds Indexdh, schoolList holds School and bannerList
         * holds Banner objects, as added by parseResponse.
         */
        public List indexdhList = new ArrayList();
        public List schoolList = new ArrayList();
        public List bannerList = new ArrayList();
        public Indegg indegg = new Indegg();
    }

    public static class Indegg {
        public String url, photoUrl;
    }

    public static class Indexdh {
        public int state, type;
        public String photoUrl;
    }

    public static class School {
        public int id;
        public String photoPath, name;
    }
}
