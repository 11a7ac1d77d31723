/*
 * Parses an account list reply. After a successful base parse with info.success true, each object
 * in the data array becomes an AccountModel appended to accountList. The list is returned in every
 * case and is empty when nothing was parsed.
 */
package com.torvonix.trainee.app.responser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的賬號解析數據
 */
public class FmMyAccountMainResponser extends BaseResponser {

    public List accountList = new ArrayList();
    public static String TAG = "FmAccountMainResponser";

    @Override
    public Object parseResponse(String response) {
        super.parseResponse(response);
        if (resultState.equals(successFlag)) {       // 判断返回成功
            try {
                // getJSONArray throws when data is absent or not an array; the catch logs it under
                // TAG and the list is returned as it stands.
                JSONArray arr = json.getJSONArray("data");
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        // A non-object element throws here; accounts added before it stay in the
                        // list.
                        JSONObject obj = arr.getJSONObject(i);
                        if (obj != null) {
                            AccountModel account = new AccountModel();
                            account.id = obj.optInt("id");
                            // The fallback "未知" is used when name is absent; id and type fall back
                            // to 0.
                            account.name = obj.optString("name", "未知");
                            account.account = obj.optString("account");
                            account.type = obj.optInt("type");
                            accountList.add(account);
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception..." + e.getMessage());
            }
        }
        return accountList;
    }

    /**
     * 賬號實體類
     */
    public static class AccountModel {
        public int id, type;
        public String account, name;
    }
}
