/*
 * Sets up, loads and tears down WebViews, and builds browser intents. init, destroyWebView and
 * release only forward to loadUrl or destroy.
 */
package com.torvonix.trainee.app.frame.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {

    /** Enables JavaScript, keeps links inside the WebView and loads the url. */
    @SuppressLint("SetJavaScriptEnabled")
    public static void loadUrl(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    public static void init(WebView webView, String url) {
        loadUrl(webView, url);
    }

    /** Detaches and destroys the WebView. */
    public static void destroy(WebView webView) {
        // Removing the WebView from its parent first detaches it before destroy. After destroy the
        // WebView must not be used again.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    public static void destroyWebView(WebView webView) {
        destroy(webView);
    }

    public static void release(WebView webView) {
        destroy(webView);
    }

    public static Intent createViewIntent(String url) {
        // Only builds the intent, and the caller starts it. Uri.parse does not validate the url.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
