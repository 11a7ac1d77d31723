/*
 * Shows the logged-in student's orders in a pull-to-refresh list that is fetched page by page over
 * POST and also filled from a local cache. lazyLoad asks for the current page and then fills the
 * list from the cached response. A successful page-1 response overwrites that cache entry and
 * replaces the list, and later pages are appended to it. The orders list is the adapter's backing
 * data, so every change to it is followed by notifyDataSetChanged. The page field tracks the last
 * page asked for and is stepped back when a request fails. Tapping a row opens a detail fragment
 * for that order's id.
 */
package com.torvonix.trainee.app.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmOrderRecordResponser;
import com.torvonix.trainee.app.responser.FmOrderRecordResponser.OrderModel;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FmOrderRecordFragment extends BaseFragment {
	PullToRefreshListView listView = null;
	/**
	 * Raw list holding OrderModel rows; the adapter reads it directly, so the item-click handler
	 * casts its elements back to OrderModel.
	 */
	List orders = new ArrayList();
	AdapterUtils adapter = null;
	/**
	 * Last page requested, starting at 1; pull-down resets it to 1 and pull-up raises it before
	 * the request is sent.
	 */
	int page = 1;
	/**
	 * The parameter page is captured by the callback and shadows the field, so the callback reads
	 * the requested page from the parameter and writes the field through
	 * FmOrderRecordFragment.this.page.
	 */
	private void loadOrders(int page) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("page", page + "");
		MyToolHttp http = MyToolHttp.getInstance();
		http.send(HttpRequest.HttpMethod.POST, "https://www.drivingschool.example/Student/getOrders.do", params,
				new MyCallBack(FmOrderRecordFragment.this, true) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						// the page that failed is asked for again by the next pull-up
						FmOrderRecordFragment.this.page = page - 1;
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						super.onSuccess(responseInfo);
						String result = responseInfo.result.toString();
						FmOrderRecordResponser responser = new FmOrderRecordResponser();
						// Success is judged from the static BaseResponser state, not from the
						// returned list, and the server's message for a failure comes from the
						// same static state.
						List orderList = (List) responser.parseResponse(result);
						if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
							// Only page 1 is cached, so the cache always holds a first page;
							// clearing before the append below makes a refresh replace the rows
							// instead of duplicating them.
							if (page == 1) {
								CacheFactory.saveCache(activity, activity.dbUtils, result, CacheFactory.myOrderRecordCache);

								orders.clear();
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}
							orders.addAll(orderList);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						}else {
							// Uses the captured parameter, not the field: if a pull-up raised the
							// field from 2 to 3 and the server rejects page 3, the field goes back
							// to 2.
							FmOrderRecordFragment.this.page = page - 1;
							listView.onRefreshComplete();
							ZLToast.showToast(activity, BaseResponser.message);
						}
					}
				});
	}

	private void initListView(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.fm_order_list);
		// The adapter is assigned to the field inline so that loadOrders and loadCache can notify
		// it; convert builds each row from one OrderModel.
		listView.setAdapter(adapter = new AdapterUtils<FmOrderRecordResponser.OrderModel>(activity, orders, R.layout.listitem_order_record) {
			@Override
			public void convert(ViewHolder holder, OrderModel t) {
				holder.setText(R.id.listitem_order_record_carno, ViewHolder.TEXT_VIEW_TYPE, t.carNo);
				holder.setText(R.id.listitem_order_record_carname, ViewHolder.TEXT_VIEW_TYPE, t.carName+"\t费用"+t.fee+"元");
				holder.setText(R.id.listitem_order_record_date, ViewHolder.TEXT_VIEW_TYPE, t.date);
				// payState picks the text for four fields: 1 and 4 are online and show the sign-up
				// fee, 2, 3 and 5 are offline and show the fixed deposit text, and 4 and 5 show a
				// refund. Any other value, 0 included, shows unpaid with the other fields blank.
				// Every branch sets all four fields, so a reused row view keeps no text from an
				// earlier order.
				if (t.payState==1) {//线上支付已补齐
					holder.setText(R.id.listitem_order_record_need, ViewHolder.TEXT_VIEW_TYPE, "");
					holder.setText(R.id.listitem_order_record_pay, ViewHolder.TEXT_VIEW_TYPE, "支付报名费:"+t.signUpFee+"元");
					holder.setText(R.id.listitem_order_record_way, ViewHolder.TEXT_VIEW_TYPE, "线上支付");
					holder.setText(R.id.listitem_order_record_state, ViewHolder.TEXT_VIEW_TYPE, "支付成功");
				}else if (t.payState==2) {//线下支付未补齐
					holder.setText(R.id.listitem_order_record_need, ViewHolder.TEXT_VIEW_TYPE, "余额未补缴");
					holder.setText(R.id.listitem_order_record_pay, ViewHolder.TEXT_VIEW_TYPE, "支付定金:200元");
					holder.setText(R.id.listitem_order_record_way, ViewHolder.TEXT_VIEW_TYPE, "线下支付");
					holder.setText(R.id.listitem_order_record_state, ViewHolder.TEXT_VIEW_TYPE, "支付成功");
				}else if (t.payState==3) {//线下支付已补齐
					holder.setText(R.id.listitem_order_record_need, ViewHolder.TEXT_VIEW_TYPE, "余额已补缴");
					holder.setText(R.id.listitem_order_record_pay, ViewHolder.TEXT_VIEW_TYPE, "支付定金:200元");
					holder.setText(R.id.listitem_order_record_way, ViewHolder.TEXT_VIEW_TYPE, "线下支付");
					holder.setText(R.id.listitem_order_record_state, ViewHolder.TEXT_VIEW_TYPE, "支付成功");
				}else if (t.payState==4) {//线上支付已退款
					holder.setText(R.id.listitem_order_record_need, ViewHolder.TEXT_VIEW_TYPE, "");
					holder.setText(R.id.listitem_order_record_way, ViewHolder.TEXT_VIEW_TYPE, "线上支付");
					holder.setText(R.id.listitem_order_record_pay, ViewHolder.TEXT_VIEW_TYPE, "支付报名费:"+t.signUpFee+"元");
					holder.setText(R.id.listitem_order_record_state, ViewHolder.TEXT_VIEW_TYPE, "退款");
				}else if (t.payState==5) {//线下支付已退款
					holder.setText(R.id.listitem_order_record_need, ViewHolder.TEXT_VIEW_TYPE, "");
					holder.setText(R.id.listitem_order_record_way, ViewHolder.TEXT_VIEW_TYPE, "线下支付");
					holder.setText(R.id.listitem_order_record_pay, ViewHolder.TEXT_VIEW_TYPE, "支付定金:200元");
					holder.setText(R.id.listitem_order_record_state, ViewHolder.TEXT_VIEW_TYPE, "退款");
				}else {//未支付
					holder.setText(R.id.listitem_order_record_need, ViewHolder.TEXT_VIEW_TYPE, "");
					holder.setText(R.id.listitem_order_record_way, ViewHolder.TEXT_VIEW_TYPE, "");
					holder.setText(R.id.listitem_order_record_pay, ViewHolder.TEXT_VIEW_TYPE, "");
					holder.setText(R.id.listitem_order_record_state, ViewHolder.TEXT_VIEW_TYPE, "未支付");
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				FmOrderRecondDetailFragment frag = new FmOrderRecondDetailFragment();
				Bundle args = new Bundle();
				// position is used directly as an index into orders; the detail fragment receives
				// the order id under the key "order".
				args.putInt("order", ((OrderModel) orders.get(position)).orderId);
				frag.setArguments(args);
				activity.addFragment(frag);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Restarting at page 1 makes a successful response clear the list and the cache
				// before the new rows arrive.
				page = 1;
				loadOrders(page);
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The field is advanced before the request; the callbacks step it back if that
				// page fails.
				page++;
				loadOrders(page);
				listView.onRefreshComplete();
			}

		});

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_order_record_layout, container, false);// 关联布局

		setTitleText(view, "订单记录");// 设置标题
		setRightButtonText(view, "");
		initListView(view);
		return view;
	}
	@Override
	protected void lazyLoad() {
		loadOrders(page);
		loadCache();//加载缓存数据
	}
	
	private void loadCache() {
		CacheDataModel cacheModel = CacheFactory
				.loadCache(activity, activity.dbUtils,
						CacheFactory.myOrderRecordCache);
		// A missing entry or an empty value means nothing has been cached yet, and the list is
		// left as it is.
		if (cacheModel != null && !TextUtils.isEmpty(cacheModel.getValue())) {
			String result = cacheModel.getValue();
			FmOrderRecordResponser responser = new FmOrderRecordResponser();
			final List orderList = (List) responser.parseResponse(result);
			orders.clear();
			adapter.notifyDataSetChanged();
			orders.addAll(orderList);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the "MainScreen" analytics page; onPause ends the same name, so the two calls
		// stay paired.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
