/*
 * Shows the user's account balance and a paged list of balance records, each with a remark, time,
 * amount and coloured status. loadPage posts the login name and a page number, and the parsed
 * response flows into the shared items list that the adapter renders. A first-page success also
 * sets the balance text and stores the raw response, which loadCachedData later reparses to fill
 * the list. The page field is shared by the pull listeners and the callbacks. Pull-down resets it
 * to 1, pull-up advances it, and a failed request rolls it back.
 */
package com.torvonix.trainee.app.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.db.CacheDataModel;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.CacheFactory;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.tmoney.FmTMoneyMainFragment;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmMyYeResponser;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FmMyYeFragment extends BaseFragment implements
		OnClickListener {
	
	/**
	 * Set only from a page-one network response, because loadCachedData fills the list but never
	 * calls showBalance.
	 */
	private TextView balanceText = null;

	/**
	 * Appends the yuan unit to the raw value, so a balance of 35 shows as "35元".
	 */
	private void showBalance(FmMyYeResponser.YeModel result) {
		balanceText.setText(result.balance + "元");

	}

	PullToRefreshListView listView = null;

	/**
	 * Reparses the raw text saved by the last successful page-one load with the same parser as the
	 * network path. With no cache row or an empty value it does nothing, and otherwise it replaces
	 * the whole list with the cached records.
	 */
	private void loadCachedData() {
		CacheDataModel cacheModel = CacheFactory.loadCache(activity, activity.dbUtils,
				CacheFactory.myBalanceCache);
		if(cacheModel == null || TextUtils.isEmpty(cacheModel.getValue())){
			
		}else{
			FmMyYeResponser.YeModel dataRecord = (FmMyYeResponser.YeModel) new FmMyYeResponser()
					.parseResponse(cacheModel.getValue());
			items.clear();
			adapter.notifyDataSetChanged();
			items.addAll(dataRecord.records);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds the last page number requested, starting at 1, and is read by lazyLoad and the pull-up
	 * listener.
	 */
	int page = 1;

	/**
	 * pageNo is captured by the callback, so the reply is handled for the page that was asked for
	 * even if page has moved on since.
	 */
	private void loadPage(int pageNo) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("page", "" + pageNo);
		MyToolHttp.getInstance().send(
				HttpMethod.POST,
				"https://www.driving-school.example/KFStudent/getConsumeS.do",
				params,
				new MyCallBack(this, true) {

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						// the page that failed is asked for again by the next pull-up
						page = pageNo - 1;
						listView.onRefreshComplete();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						super.onSuccess(responseInfo);
						Log.i("TAG", "我的余额..." + responseInfo.result.toString());
						String result = responseInfo.result.toString();
						FmMyYeResponser.YeModel responseModel = (FmMyYeResponser.YeModel) new FmMyYeResponser()
								.parseResponse(result);
						// Success is decided by the shared static BaseResponser.resultState, not
						// by anything on the returned model.
						if (BaseResponser.resultState
								.equals(BaseResponser.successFlag)) {
							// the first page replaces the list and refreshes the cached copy
							if (pageNo == 1) {
								showBalance(responseModel);
								// Stores the unparsed response string, which is what
								// loadCachedData expects to reparse.
								CacheFactory.saveCache(activity, activity.dbUtils, result,
										CacheFactory.myBalanceCache);
								items.clear();
								adapter.notifyDataSetChanged();
							}
							// Pages after the first are appended, so the list grows by one page
							// per successful pull-up.
							items.addAll(responseModel.records);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						} else {
							// Same rollback as onFailure, so a page the server rejects is asked
							// for again.
							page = pageNo - 1;
							listView.onRefreshComplete();
							ZLToast.showToast(activity,
									BaseResponser.message);
						}
					}
				});
	}

	/**
	 * The same list instance is handed to the adapter, so every change here must be followed by
	 * notifyDataSetChanged to show.
	 */
	List items = new ArrayList();
	AdapterUtils adapter = null;

	private void initViews(View rootView) {
		rootView.findViewById(R.id.tm_top_recharge_btn).setOnClickListener(
				this);
		balanceText = (TextView) rootView.findViewById(R.id.tm_top_money_text);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.tm_main_detial_list);

		adapter = new AdapterUtils(activity, items, R.layout.listitem_tm_item) {

			@Override
			public void convert(ViewHolder vh, Object item) {
				bindItem(vh, (FmMyYeResponser.YuEModel) item);
			}

			private void bindItem(ViewHolder vh, FmMyYeResponser.YuEModel item) {
				vh.setText(R.id.tm_item_title_text, ViewHolder.TYPE_DEFAULT, item.remark);
				vh.setText(R.id.item_dunshu_bottom_left_text, ViewHolder.TYPE_DEFAULT, item.time);

				vh.setText(R.id.tm_item_money_text, ViewHolder.TYPE_DEFAULT, item.money);
				// State 0 is in progress, 1 is success and 2 is failure. Any other value sets
				// neither the colour nor the text of the state view.
				if (item.state == 0) {
					vh.setTextColor(activity, R.id.tm_item_state_text, ViewHolder.TYPE_DEFAULT,
							R.color.func_text_color);
					vh.setText(R.id.tm_item_state_text, ViewHolder.TYPE_DEFAULT, "进行中");
				} else if (item.state == 1) {
					vh.setTextColor(activity, R.id.tm_item_state_text, ViewHolder.TYPE_DEFAULT,
							R.color.green_text_color);
					vh.setText(R.id.tm_item_state_text, ViewHolder.TYPE_DEFAULT, "成功");
				} else if (item.state == 2) {
					vh.setTextColor(activity, R.id.tm_item_state_text, ViewHolder.TYPE_DEFAULT,
							R.color.root_view_bg_color);
					vh.setText(R.id.tm_item_state_text, ViewHolder.TYPE_DEFAULT, "失败");
				}
			}
		};
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to 1 makes the reply take the page-one path, which replaces the list
				// and refreshes the balance and cache.
				page = 1;
				loadPage(page);
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advanced before the request; the callbacks undo it on failure.
				page++;
				loadPage(page);
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The recharge button opens FmTMoneyMainFragment through the host activity.
		case R.id.tm_top_recharge_btn:
			FmTMoneyMainFragment fmTMoneyMainFragment = new FmTMoneyMainFragment();
			activity.showFragment(fmTMoneyMainFragment);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPageEnd, so each start is paired with an end.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	protected void lazyLoad() {
		// The request for the current page is sent first, and the cached records are then loaded
		// into the list.
		loadPage(page);
		loadCachedData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.home_top_tm_detail_layout,
				container, false);
		setTitleText(view, "账户余额");
		// The right-hand title button has no text and only navigates back.
		setRightButton(view, "", new TitleOnClickListener() {

			@Override
			public void onTitleClick(View v) {
				activity.goBack();
			}
		});
		initViews(view);
		return view;
	}

	@Override
	public boolean onBackPressed() {
		// Navigates back itself and returns false to the caller.
		activity.goBack();
		return false;
	}
	
}
