/*
 * Shows one notice's details by loading the "url" argument into a WebView. The owner sets the
 * public listener, and this fragment calls it when back is pressed or the right title button is
 * tapped. FmKfXxMainFragment sets it to its refreshListener, so the notice list reloads from page
 * 1 when this screen closes. The WebView is released in onDestroyView, and page timing is reported
 * to MobclickAgent between onResume and onPause.
 */
package com.torvonix.trainee.app.xiaoxi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;
import com.umeng.analytics.MobclickAgent;

public class FmKfXxDetailsFragment extends BaseFragment {

	public ChangedListener listener = null;

	private WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fm_kf_xx_details, container,
				false);

		setTitleText(view, "消息详情");
		setRightButton(view, "", new TitleOnClickListener() {
			@Override
			public void onTitleClick(View v) {
				// With no listener set, the tap does nothing at all, not even popping the back
				// stack.
				if (listener != null) {
					listener.onChanged();
					activity.getFragmentManager().popBackStackImmediate();
				}
			}
		});

		initWebView(view);

		return view;
	}

	private void initWebView(View view) {
		
		webView = (WebView) view.findViewById(R.id.web_view);
		// The arguments must hold a "url" string; getArguments returns null when no Bundle was
		// set, and the call then throws.
		WebViewUtils.loadUrl(webView, getArguments().getString("url"));
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public boolean onBackPressed() {

		if (listener != null) {
			listener.onChanged();
		}

		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		WebViewUtils.destroy(webView);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
