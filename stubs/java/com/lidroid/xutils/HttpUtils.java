// Stand-in for xUtils 2 com.lidroid.xutils.HttpUtils: form POST/GET over HttpURLConnection, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final Handler main = new Handler(Looper.getMainLooper());
        final String form = encode(params);
        main.post(new Runnable() {
            public void run() {
                if (!handler.isCancelled()) callBack.onStart();
            }
        });
        // One new daemon thread per request here, whereas xUtils runs requests on a shared thread
        // pool.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                int code = 0;
                String body = null;
                Exception error = null;
                try {
                    String target = target(url);
                    if (method == HttpRequest.HttpMethod.GET && form.length() > 0) {
                        target += (target.contains("?") ? "&" : "?") + form;
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        byte[] bytes = form.getBytes("UTF-8");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(bytes.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(bytes);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    error = e;
                }
                final int status = code;
                final String text = body;
                final HttpException failure = error != null ? new HttpException(error)
                        : status >= 300 ? new HttpException(status, text) : null;
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (handler.isCancelled()) return;
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<T>(status, (T) text));
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
        return handler;
    }

    /** The stand-in server (system property trainee.server) keeps the URL's path and query. */
    static String target(String url) throws Exception {
        String server = System.getProperty("trainee.server");
        if (server == null || server.length() == 0) return url;
        URL u = new URL(url);
        return server.replaceAll("/+$", "") + u.getPath() + (u.getQuery() == null ? "" : "?" + u.getQuery());
    }

    private static String encode(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        try {
            for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
