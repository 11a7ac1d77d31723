/*
 * Thin wrapper over one xUtils HttpUtils per instance. Both send methods pass straight to it and
 * return its handler for the running request. getInstance gives a shared instance made on the
 * first call.
 */
package com.torvonix.trainee.app.frame.request;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Sends the app's requests through xUtils HttpUtils.
 */
public class MyToolHttp {

    private static MyToolHttp instance;
    private HttpUtils httpUtils = new HttpUtils();

    public static MyToolHttp getInstance() {
        if (instance == null) {
            instance = new MyToolHttp();
        }
        return instance;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, BaseParams params, RequestCallBack<T> callBack) {
        return httpUtils.send(method, url, params, callBack);
    }

    /**
     * For requests without body parameters, where anything needed travels in the url.
     */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return httpUtils.send(method, url, callBack);
    }
}
