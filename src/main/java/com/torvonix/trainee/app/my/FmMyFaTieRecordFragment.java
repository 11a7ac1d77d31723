/*
 * Shows a web page in a WebView whose address is BaseParams.myForumUrl with the logged-in
 * UserInfo.loginName appended. The page is loaded as soon as the view is built, and the WebView is
 * handed to WebViewUtils.destroy when the view is torn down.
 */
package com.torvonix.trainee.app.my;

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
 * 我的页面--->发帖记录
 *
 */
public class FmMyFaTieRecordFragment extends BaseFragment
{

    /**
     * Set only in initWebView during onCreateView and released in onDestroyView, so onDestroyView
     * expects onCreateView to have run first.
     */
    private WebView        webView        = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * 功能：初始化webView
     *
     * @param contentView
     */
    private void initWebView(View contentView)
    {
        webView = (WebView) contentView.findViewById(R.id.web);
        // The address is a plain string join, so a user named "abc" gets the base address followed
        // by "abc".
        WebViewUtils.loadUrl(webView, BaseParams.myForumUrl + UserInfo.loginName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_my_fatie_record, container, false);
        setTitleText(contentView, "发帖记录");
        setRightButtonText(contentView, "");
        initWebView(contentView);
        return contentView;
    }

    /**
     * 当前fragment视图销毁是调用次方法
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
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
