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
     * Only a successful reply whose data holds an id sets loginName.
     */
    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        try {
            JSONObject obj = json.getJSONObject("data");
            if (!resultState.equals(successFlag) || !obj.has("id")) {       // 无返回数据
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
