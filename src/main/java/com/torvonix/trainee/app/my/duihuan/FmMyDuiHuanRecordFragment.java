/*
 * Shows the user's exchange records as a web page. onCreateView loads the exchange address
 * followed by loginName into the layout's WebView, and onDestroyView destroys that WebView.
 * lazyLoad does nothing because the page already loads when the view is built.
 */
package com.torvonix.trainee.app.my.duihuan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;
import com.torvonix.trainee.app.login.UserInfo;

/**
 * 我的--->兑换记录
 */
public class FmMyDuiHuanRecordFragment extends BaseFragment
{

    private WebView webView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fm_my_buy_record_fragment, container, false);
        setTitleText(contentView, "兑换记录");
        setRightButtonText(contentView, "");
        webView = (WebView) contentView.findViewById(R.id.webviewDH);
        WebViewUtils.loadUrl(webView, BaseParams.myExchangeUrl + UserInfo.loginName);
        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Each onCreateView finds and loads a new WebView, so the WebView of the view being torn
        // down is freed here.
        WebViewUtils.destroy(webView);
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    protected void lazyLoad()
    {
    }
}
