package com.torvonix.trainee.app.responser;

import android.util.Log;

import com.torvonix.trainee.app.login.UserInfo;

import org.json.JSONObject;

/**
 * 登錄解析類
 */
public class FmLoginResponser extends BaseResponser {
    public static String TAG = "FmLoginResponser";

    /**
     * This one ignores the success flag. Any response with a data object sets loginName, and a
     * missing id gives "0".
     */
    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        try {
            JSONObject obj = json.getJSONObject("data");
            if (obj == null || obj.equals("")) {       // 无返回数据
                ;
            } else {
                UserInfo.loginName = obj.optInt("id") + "";
            }
        } catch (Exception e) {
            Log.i(TAG, "(Login)Exception..." + e.getMessage());
        }

        return response;
    }
}
