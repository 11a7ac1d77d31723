/*
 * Shows the exam-appointment page by loading the fixed BaseParams.ykStaticUrl into a WebView
 * through WebViewUtils.loadUrl, under a title with an empty right button text. Unlike the member
 * page, the URL carries no login name, and onDestroyView hands the WebView to
 * WebViewUtils.destroyWebView.
 */
package com.torvonix.trainee.app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;

/**
 * 考试预约
 */
public class FmKfKaoShiYYFragment extends BaseFragment {
	private WebView webView = null;
	
	@Override
	public boolean onBackPressed() {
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
		WebViewUtils.loadUrl(webView, BaseParams.ykStaticUrl);
		
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view =  layoutInflater.inflate(R.layout.fragment_webview,
				container, false);
		setTitleText(view, "考试预约");
		setRightButtonText(view, "");

		initWebView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// webView is reassigned each time the view is created, so each destroy acts on the WebView
		// of the view being torn down.
		WebViewUtils.destroyWebView(webView);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
