/*
 * Shows the referral page as a web page inside a fragment. onCreateView inflates the layout, sets
 * the title and an empty right button, then hands the WebView to WebViewUtils with the static URL
 * from BaseParams. onDestroyView passes the same WebView back to WebViewUtils for release.
 * lazyLoad does nothing, so the page starts loading as soon as the view is created.
 */
package com.torvonix.trainee.app.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;

public class FmKfTuiGuangFragment extends BaseFragment {
	private WebView webView = null;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(View view) {
		webView = (WebView) view.findViewById(R.id.id_fm_kf_tuiguang_webview);

		WebViewUtils.init(webView, BaseParams.tgStaticUrl);
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fm_activity_kf_tuiguang, container, false);

		setTitleText(view, "推广返利");
		setRightButtonText(view, "");

		initWebView(view);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs on every view teardown, since onCreateView makes a fresh WebView each time the view
		// is rebuilt.
		WebViewUtils.release(webView);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
