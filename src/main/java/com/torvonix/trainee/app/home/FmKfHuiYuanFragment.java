/*
 * Shows the member commodity page in a WebView, loading BaseParams.memberCommodityUrl with
 * UserInfo.loginName appended as is. Links whose URL contains BaseParams.mcDetailUrl open
 * FmKfExVhangeDetailsFragment with the URL under "url"; every other link loads in the same
 * WebView. The WebView set up in onCreateView is destroyed in onDestroyView through WebViewUtils.
 */
package com.torvonix.trainee.app.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;
import com.torvonix.trainee.app.home.exchange.FmKfExVhangeDetailsFragment;
import com.torvonix.trainee.app.login.UserInfo;

public class FmKfHuiYuanFragment extends BaseFragment {
	private WebView webView = null;

	/**
	 * Calling onBackPressed also navigates back through activity.goBack.
	 */
	@Override
	public boolean onBackPressed() {
		activity.goBack();
		return false;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initWebView(View view) {
		webView = (WebView) view.findViewById(R.id.fragment_webview_web_view);
		// JavaScript is on, and wide viewport plus overview mode let the page fit the screen
		// width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(BaseParams.memberCommodityUrl + UserInfo.loginName);
		webView.setWebViewClient(new MyWebViewClient());
	}
	
	class MyWebViewClient extends WebViewClient {  @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        	Log.i("tag", "兑换商品...."+url);
        	// A substring match, so a detail URL with extra query text still goes to the native
        	// screen; returning true means the WebView never loads a link by itself, which is why
        	// the other branch calls loadUrl.
        	if (url.contains(BaseParams.mcDetailUrl)) {
        		FmKfExVhangeDetailsFragment fmKfExVhangeDetailsFragment = new FmKfExVhangeDetailsFragment();
        		Bundle bundle = new Bundle();
        		bundle.putString("url", url);
        		fmKfExVhangeDetailsFragment.setArguments(bundle);
        		activity.showFragment(fmKfExVhangeDetailsFragment);
			}else {
				view.loadUrl(url);
			}
            return true;  
        }  
    }  

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_webview,
				container, false);
		setTitleText(view, "兑换商品");
		setRightButton(view, "", new TitleOnClickListener() {

			@Override
			public void onTitleClick(View v) {
				activity.goBack();
			}
		});

		initWebView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		WebViewUtils.destroyWebView(webView);
	}
}
