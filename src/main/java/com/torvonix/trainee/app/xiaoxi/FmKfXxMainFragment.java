/*
 * Shows the user's notices as a paged pull-to-refresh list, or a login prompt when no one is
 * logged in. updateView chooses between the two. When a user is logged in, it resets page to 1 and
 * calls refresh, which posts for that page and fills the list at once from the cached first page.
 * Page 1 replaces the items and is saved as the cache; later pages append. The reload runs on view
 * creation, on the "action.mFragments03" broadcast, and through refreshListener when called from
 * the details or login fragment.
 */
package com.torvonix.trainee.app.xiaoxi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.db.CacheDataModel;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.CacheFactory;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmXxMainResponser;
import com.torvonix.trainee.app.responser.FmXxMainResponser.XiaoXiModel;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FmKfXxMainFragment extends BaseFragment implements View.OnClickListener {

	private Button button = null;
	private LinearLayout emptyLayout = null;
	private LinearLayout loginLayout = null;
	PullToRefreshListView listView = null;

	AdapterUtils adapter = null;
	/**
	 * This is the adapter's backing list; every change to it is followed by notifyDataSetChanged.
	 */
	List<XiaoXiModel> items = new ArrayList<XiaoXiModel>();
	/**
	 * The last page requested, starting at 1. A failed request steps it back by one, so the next
	 * pull-up asks for the same page again.
	 */
	int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fm_kf_xx_main_layout, container,
				false);

		setTitleText(view, "通知");
		setRightButtonText(view, "");
		initViews(view);

		updateView();

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.mFragments03");
		// The receiver is registered on each view creation and unregistered in onDestroyView, so
		// every register pairs with one unregister.
		getActivity().registerReceiver(refreshReceiver, filter);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(refreshReceiver);
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.mFragments03")) {
				updateView();
			}
		}
	};

	private void initViews(View view) {

		// ----------- 未登录----------
		loginLayout = (LinearLayout) view.findViewById(R.id.login_ll);
		loginLayout.setOnClickListener(this);

		view.findViewById(R.id.btn_login).setOnClickListener(this);

		emptyLayout = (LinearLayout) view.findViewById(R.id.no_paylogin_reg_ll);
		button = (Button) view.findViewById(R.id.top_but);
		button.setBackgroundColor(activity.getResources().getColor(R.color.xx_color));

		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter = new AdapterUtils(activity, items,
				R.layout.xx_listview) {

			public void bindItem(ViewHolder holder, XiaoXiModel item) {
				holder.setText(R.id.title, ViewHolder.TEXT_VIEW_TYPE,
						item.title);
				holder.setText(R.id.date, ViewHolder.TEXT_VIEW_TYPE,
						item.sender);
				holder.setText(R.id.time, ViewHolder.TEXT_VIEW_TYPE,
						item.publishTime);
				// Content longer than 38 characters is cut to its first 38 plus "...", so 50
				// characters show as 38 + "...". Both cases get three leading tabs.
				if (item.content.length() > 38) {
					String st = "\t\t\t" + item.content.substring(0, 38)
							+ "...";
					holder.setText(R.id.desc, ViewHolder.TEXT_VIEW_TYPE, st);
				} else {
					holder.setText(R.id.desc, ViewHolder.TEXT_VIEW_TYPE,
							"\t\t\t" + item.content);
				}
				// An unread value of 1 selects xx_bg01; any other value, including 0, selects
				// xx_bg02.
				if (item.unread == 1) {
					holder.findView(R.id.bg_iv)
							.setBackground(
									FmKfXxMainFragment.this.activity.getResources().getDrawable(
											R.drawable.xx_bg01));
				} else {
					holder.findView(R.id.bg_iv)
							.setBackground(
									FmKfXxMainFragment.this.activity.getResources().getDrawable(
											R.drawable.xx_bg02));
				}
			}

			// This untyped override casts each item to XiaoXiModel, so items must hold only that
			// type.
			@Override
			public void convert(ViewHolder holder, Object item) {
				bindItem(holder, (XiaoXiModel) item);
			}

		});

		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts at page 1, which on success replaces the list and the cache.
				page = 1;
				loadPage(page);
				// This runs as soon as the request is sent, before any reply arrives; the
				// callbacks call it again when the reply comes.
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request; if the request fails, the callbacks
				// step it back.
				page++;
				loadPage(page);
				listView.onRefreshComplete();
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				FmKfXxDetailsFragment fm = new FmKfXxDetailsFragment();
				// The details fragment calls this listener on back or on its title button, which
				// reruns updateView.
				fm.listener = refreshListener;
				Bundle bundle = new Bundle();
				// The URL is notifyUrl + loginName + "&msg=" + the id of the item at the clicked
				// position in items.
				bundle.putString("url", BaseParams.notifyUrl + UserInfo.loginName
						+ "&msg=" + items.get(position).id);
				fm.setArguments(bundle);
				activity.addFragment(fm);
			}
		});
	}

	/**
	 * Sends the request for the current page, then fills items from the cache at once. The network
	 * reply arrives asynchronously, and when page is 1 it replaces what the cache put there.
	 */
	private void refresh() {
		loadPage(page);
		loadCache();
	}

	/**
	 * 加载缓存数据
	 */
	private void loadCache() {

		CacheDataModel model = CacheFactory.loadCache(activity,
				activity.dbUtils,
				CacheFactory.messageListCache);
		// When nothing is cached or the cached value is empty, items stay as they are.
		if (model != null && !TextUtils.isEmpty(model.getValue())) {
			List<XiaoXiModel> list = (List<XiaoXiModel>) new FmXxMainResponser()
					.parseResponse(model.getValue());
			items.clear();
			adapter.notifyDataSetChanged();
			items.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The callbacks use this parameter, not the field, so each reply sets state for the page it
	 * asked for.
	 */
	private void loadPage(int page) {

		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("page", page + "");

		MyToolHttp.getInstance().send(HttpMethod.POST, "https://www.school.example/Student/getNews.do",
				params, new MyCallBack(this, true) {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						super.onSuccess(responseInfo);
						Log.i("FmXxMainFragment", "消息列表..."
								+ responseInfo.result.toString());
						String val = responseInfo.result.toString();
						List<XiaoXiModel> list = (List<XiaoXiModel>) new FmXxMainResponser()
								.parseResponse(val);

						// Success is judged from the static BaseResponser.resultState compared
						// with successFlag, read right after parsing.
						if (BaseResponser.resultState
								.equals(BaseResponser.successFlag)) {
							
							// Only page 1 is saved, so the cache always holds the first page, and
							// a reply for page 1 clears the list before adding.
							if (page == 1) {
								CacheFactory.saveCache(FmKfXxMainFragment.this.activity,
										FmKfXxMainFragment.this.activity.dbUtils,
										val, CacheFactory.messageListCache);
								items.clear();
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}
							
							// Later pages append: after pages 1 and 2, items hold both pages in
							// order.
							items.addAll(list);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						} else {
							// the page that failed is asked for again by the next pull-up
							FmKfXxMainFragment.this.page = page - 1;
							listView.onRefreshComplete();
							ZLToast.showToast(FmKfXxMainFragment.this.activity,
									BaseResponser.message);
						}

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						super.onFailure(e, msg);

						listView.onRefreshComplete();
						// A failed page 1 sets page to 0; the next pull-up increments it back to 1
						// and asks for it again.
						FmKfXxMainFragment.this.page = page - 1;
						// a further page that fails keeps the notices shown
						if (page == 1) {
							items.clear();
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	public void updateView() {

		// isLogin is static, shared login state. When it is false, the list is hidden and nothing
		// is loaded.
		if (UserInfo.isLogin) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			// Resetting to 1 makes every update reload from the first page and replace the list.
			page = 1;
			refresh();
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This listener is handed to the details and login fragments; calling it reruns updateView.
	 */
	public ChangedListener refreshListener = new ChangedListener() {

		@Override
		public void onChanged() {
			updateView();
		}
	};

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

	// 处理点击事件
	@Override
	public void onClick(View v) {
		// Only btn_login acts here. Taps on loginLayout, which is also wired to this listener,
		// fall to default and do nothing.
		switch (v.getId()) {
		// 登录
		case R.id.btn_login:
			FmKfLoginFragment fm = new FmKfLoginFragment();
			// Giving the login fragment refreshListener lets it rerun updateView, which loads
			// notices once isLogin is true.
			fm.loginListener = refreshListener;

			activity.addFragment(fm);
			break;
		default:
			break;
		}
	}

}
