// Stand-in for xUtils 2 com.lidroid.xutils.http.RequestParams (form body parameters).
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    /**
     * A repeated name overwrites its earlier value here, while xUtils 2 keeps every pair in a
     * list.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value == null ? "" : value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
