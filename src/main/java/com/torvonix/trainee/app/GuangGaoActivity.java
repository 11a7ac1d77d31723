/*
 * Advert page shown after the splash. It loads the landing address into a WebView. Both title-bar
 * buttons and the hardware Back key leave it the same way: they open the main tab screen and close
 * this page.
 */
package com.torvonix.trainee.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;

/**
 * 广告: the splash banner's page. Back goes on to the main screen.
 */
public class GuangGaoActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guang_gao);
        webView = (WebView) findViewById(R.id.webview);
        // Reads siteUrl once, at creation, so a later change to that static shows only on the next
        // visit.
        WebViewUtils.init(webView, BaseParams.siteUrl);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.right_textview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        WebViewUtils.destroy(webView);
        super.onDestroy();
    }
}
