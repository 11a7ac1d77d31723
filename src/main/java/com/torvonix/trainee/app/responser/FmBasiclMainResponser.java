/*
 * Turns a server reply into basic profile fields. The base parse fills the shared success flags
 * and the json field, and only a reply whose info.success is true has its data object copied into
 * basicModel. The raw response string is returned, so callers read basicModel afterwards.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import org.json.JSONObject;

public class FmBasiclMainResponser extends BaseResponser {

    public static String TAG = "FmBasiclMainResponser";
    public BasicModel basicModel = new BasicModel();

    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        // resultState is "true" only after the base class parsed the body, and successFlag is
        // "true" only when info.success was true, so a failed parse or a false flag both skip the
        // copy.
        if (resultState.equals(successFlag)) {       // 判断返回成功
            JSONObject obj;
            try {
                // getJSONObject throws when data is absent or not an object; the catch below logs
                // it and basicModel keeps its earlier values.
                obj = json.getJSONObject("data");
                if (obj != null) {
                    basicModel.contactAddress = obj.optString("contactaddress");
                    basicModel.phone = obj.optString("phone");
                    // optInt gives 0 when sex is absent or not numeric, and each optString gives
                    // "" for an absent key.
                    basicModel.sex = obj.optInt("sex");
                    basicModel.address = obj.optString("address");
                    basicModel.name = obj.optString("name");
                    basicModel.idCard = obj.optString("idcard");
                    basicModel.telephone = obj.optString("telephone");
                    basicModel.photo = obj.optString("photo");
                    basicModel.url = obj.optString("url");
                    basicModel.vipCode = obj.optString("vipcode");
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception..." + e.getMessage());
            }
        }
        return response;
    }

    /**
     * Eight fields (seven strings and sex) are static and shared by all instances, while vipCode
     * and url belong to each instance.
     */
    public static class BasicModel {
        /**
         * These are static, so every parse overwrites the same values that every BasicModel
         * instance sees.
         */
        public static String idCard, contactAddress, address, photo, name, telephone, phone;
        public static int sex;
        public String vipCode, url;
    }
}
