/*
 * An abstract titled WebView screen. A subclass passes the title to the constructor and may
 * override getUrl; the page loads once in onCreateView, and the WebView is handed to
 * WebViewUtils.destroy when the view goes away.
 */
package com.torvonix.trainee.app.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;

/**
 * 网页界面: a titled WebView screen loading getUrl() (by default the "url" argument).
 */
public abstract class WebPageFragment extends BaseFragment {

	private final String title;
	protected WebView webView = null;

	protected WebPageFragment(String title) {
		this.title = title;
	}

	protected String getTitle() {
		return title;
	}

	protected String getUrl() {
		// Returns null when there are no arguments or no "url" entry, and then nothing is loaded.
		return getArguments() == null ? null : getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		setTitleText(view, getTitle());
		setRightButtonText(view, "");
		webView = (WebView) view.findViewById(R.id.fragment_webview_web_view);
		// getUrl is called twice, so an override should return the same value on both calls.
		if (getUrl() != null) {
			WebViewUtils.loadUrl(webView, getUrl());
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each onCreateView makes a new WebView, so the old one is released here.
		WebViewUtils.destroy(webView);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Nothing to load lazily; the page starts loading in onCreateView.
	 */
	@Override
	protected void lazyLoad() {
	}
}
