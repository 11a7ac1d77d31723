package com.torvonix.trainee.app.responser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含服务器返回结果的判断逻辑
 */
public class BaseResponser {

    /**
     * These fields are static, so the last parse by any responser overwrites them for every
     * instance and every caller.
     */
    public static String successFlag = "";
    public static String message = "";
    public static String resultState = "true";  // 请求结果是否正确（用于返回数据解析是否失败）
    public static String resultCode = "2";        // 服务器返回请求结果管理CODE（默认2）
    public JSONObject json;

    /**
     * 解析返回结果
     */
    public Object parseResponse(String response) {
        // successFlag becomes "true" or "false" ("" when the body is unreadable). Subclasses go on only when it equals resultState,
        // which means the body parsed and info.success was true. A missing info object throws and
        // is caught here.
        try {
            json = new JSONObject(response);
            JSONObject obj = json.getJSONObject("info");
            successFlag = obj.optBoolean("success") + "";
            message = obj.optString("msg");
            resultState = "true";
        } catch (JSONException e) {
            e.printStackTrace();
            resultState = "false";
            successFlag = "";
            message = "服务器返回数据格式出错";
        }
        return response;
    }

    /**
     * 解析返回结果code
     */
    public Object parseResponseCode(String response) {
        // Keeps info.success as an integer string, for example 1 gives "1" and a missing key gives
        // "0"; an unreadable body gives "". successFlag is left unchanged.
        try {
            json = new JSONObject(response);
            JSONObject obj = json.getJSONObject("info");
            resultCode = obj.optInt("success") + "";
            message = obj.optString("msg");
        } catch (JSONException e) {
            resultState = "false";
            resultCode = "";
            message = "服务器返回数据格式出错";
        }
        return response;
    }
}
