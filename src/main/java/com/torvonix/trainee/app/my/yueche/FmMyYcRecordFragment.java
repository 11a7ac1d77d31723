/*
 * Shows the signed-in student's driving-practice bookings in a pull-to-refresh list, paged from
 * the server and seeded from a local cache. Loading starts in onCreateView through lazyLoad, which
 * requests pageNumber and at once fills the list from the cached first page. A successful page-1
 * reply then replaces the list and rewrites that cache, while later pages are appended. Each row's
 * status decides its action button: a booked row can be cancelled through a confirm dialog and
 * cancelOrder, and a completed row opens the rating fragment, which reports back through
 * changedListener to reload from page 1.
 */
package com.torvonix.trainee.app.my.yueche;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.torvonix.trainee.app.frame.utils.GpsUtils;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils;
import com.torvonix.trainee.app.frame.utils.PhoneUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmMyYcRecordResponser;
import com.torvonix.trainee.app.responser.FmMyYcRecordResponser.YueCheModel;
import com.torvonix.trainee.app.school.FmKfSchoolMapFragment3;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class FmMyYcRecordFragment extends BaseFragment {

	AdapterUtils adapter = null;
	/**
	 * Backing list handed to the adapter when it is built; the network and cache loaders change
	 * this same instance, so it is only ever cleared and refilled, each time followed by
	 * notifyDataSetChanged, and never reassigned.
	 */
	List<YueCheModel> records = new ArrayList<FmMyYcRecordResponser.YueCheModel>();
	PullToRefreshListView listView = null;
	/**
	 * Page most recently requested, starting at 1; pull-up raises it before requesting, and a
	 * failed or rejected load sets it back to one less than the page asked for, so the next
	 * pull-up asks for that page again.
	 */
	int pageNumber = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_yuche_record,
				container, false);
		setTitleText(rootView, "约车记录");
		setRightButtonText(rootView, "");
		// initListView has to run before lazyLoad, because both loaders write into the adapter and
		// the list view that it creates.
		initListView(rootView);
		lazyLoad();
		return rootView;
	}

	/**
	 * Sends the booking id as the order parameter; on a success flag the list is reloaded from
	 * page 1 so the row shows its new status, and otherwise the server message is shown as a
	 * toast.
	 */
	private void cancelOrder(int id) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("order", "" + id);
		MyToolHttp http = new MyToolHttp();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.trainee-app.example/Student/cancelOrder.do",
				params, new MyCallBack(this, true) {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				super.onSuccess(responseInfo);
				BaseResponser res = new BaseResponser();
				res.parseResponse(responseInfo.result.toString());
				if (res.resultState.equals(res.successFlag)) {
					// Resetting the shared counter keeps later pull-ups counting from the reloaded
					// first page.
					pageNumber = 1;
					loadRecords(pageNumber);
				} else {
					ZLToast.showCustomToast(activity, res.message);
				}
			}

		});
	}

	private void initListView(View rootView) {

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_MyYcRecord);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Pull-down always restarts at page 1, whose reply clears the list and rewrites
				// the cache.
				pageNumber = 1;
				loadRecords(pageNumber);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				pageNumber++;
				loadRecords(pageNumber);

			}
		});

		adapter = new AdapterUtils(activity, records,
				R.layout.item_layout_my_yueche) {

			@Override
			public void convert(ViewHolder holder, Object item) {
				bindView(holder, (YueCheModel) item);
			}

			// Fills one row from a booking and wires its taps; the coach phone dials that number,
			// and the school name opens the school map fragment with the row's school details.
			private void bindView(ViewHolder holder, final YueCheModel model) {
				holder.setText(R.id.item_tv_myYcRecord_time,
						ViewHolder.TEXT_VIEW_TYPE, model.time);
				holder.setText(R.id.item_tv_myYcRecord_kemu,
						ViewHolder.TEXT_VIEW_TYPE, "科目" + model.subject
								+ "(场地驾驶)");
				holder.setText(R.id.item_tv_myYcRecord_xuexiao,
						ViewHolder.TEXT_VIEW_TYPE, model.schoolName);
				holder.setText(R.id.item_tv_myYcRecord_time,
						ViewHolder.TEXT_VIEW_TYPE, model.time);
				holder.setText(R.id.item_tv_myYcRecord_jiaolian,
						ViewHolder.TEXT_VIEW_TYPE, model.coachName);

				holder.setText(R.id.item_tv_myYcRecord_jiaolian_tel,
						ViewHolder.TEXT_VIEW_TYPE, model.coachPhone);
				holder.findView(R.id.item_tv_myYcRecord_jiaolian_tel)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PhoneUtils.callPhone(context, model.coachPhone);
							}
						});
				holder.findView(R.id.item_tv_myYcRecord_xuexiao)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								FmKfSchoolMapFragment3 fmKfSchoolMap = new FmKfSchoolMapFragment3();
								Bundle args = new Bundle();
								args.putString("name", model.schoolName);
								args.putString("signmoney", model.signMoney);
								args.putInt("synthesizescore", model.synthesizeScore);
								args.putString("jl", model.jl);
								// x and y are passed as doubles under those keys, exactly as the
								// booking holds them.
								args.putDouble("x", model.x);
								args.putDouble("y", model.y);
								fmKfSchoolMap.setArguments(args);
								activity.addFragment(fmKfSchoolMap);
							}
						});

				// Every state branch sets the button's enabled flag, since list rows are reused
				// and a button enabled for one booking would otherwise stay enabled for the next.
				if (model.state == 1) {
					holder.findView(R.id.item_yuche_state_btn).setEnabled(true);
					holder.setText(R.id.item_yuche_state_tv,
							ViewHolder.TEXT_VIEW_TYPE, "已预约");
					holder.setText(R.id.item_yuche_state_btn,
							ViewHolder.TEXT_VIEW_TYPE, "点击取消预约");
					holder.findView(R.id.item_yuche_state_btn)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Only the single extra item in the dialog cancels the
									// booking; the positive and cancel callbacks do nothing, so
									// dismissing leaves the booking as it is.
									MyDialogUtils.showAlertDialog(activity, 0,
											"", "是否取消预约?", "取消",
											new String[] { "确定" },
											new MyDialogUtils.OnAlertViewClickListener() {

												@Override
												public void onPositiveClick() {

												}

												@Override
												public void onItemClick(
														String item) {
													cancelOrder(model.id);
												}

												@Override
												public void onCancel() {

												}
											}, false);

								}
							});
				} else if (model.state == 2) {
					holder.findView(R.id.item_yuche_state_btn).setEnabled(false);
					holder.setText(R.id.item_yuche_state_tv,
							ViewHolder.TEXT_VIEW_TYPE, "已取消");
					holder.setText(R.id.item_yuche_state_btn,
							ViewHolder.TEXT_VIEW_TYPE, "");
				} else if (model.state == 3) {
					holder.findView(R.id.item_yuche_state_btn).setEnabled(false);
					holder.setText(R.id.item_yuche_state_tv,
							ViewHolder.TEXT_VIEW_TYPE, "已扫码");
					holder.setText(R.id.item_yuche_state_btn,
							ViewHolder.TEXT_VIEW_TYPE, "");
				} else if (model.state == 4) {
					holder.findView(R.id.item_yuche_state_btn).setEnabled(true);
					holder.setText(R.id.item_yuche_state_tv,
							ViewHolder.TEXT_VIEW_TYPE, "已完成");
					holder.setText(R.id.item_yuche_state_btn,
							ViewHolder.TEXT_VIEW_TYPE, "点击评价");
					holder.findView(R.id.item_yuche_state_btn)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									FmMyYcRecordPjFragment fmRecordPj = new FmMyYcRecordPjFragment();
									// The rating fragment gets this fragment's changedListener, so
									// a submitted rating reloads the list from page 1.
									fmRecordPj.changedListener = changedListener;
									Bundle args = new Bundle();
									args.putInt("itemId", model.id);
									fmRecordPj.setArguments(args);
									activity.addFragment(fmRecordPj);

								}
							});
				} else if (model.state == 5) {
					holder.findView(R.id.item_yuche_state_btn).setEnabled(false);
					holder.setText(R.id.item_yuche_state_tv,
							ViewHolder.TEXT_VIEW_TYPE, "缺席");
					holder.setText(R.id.item_yuche_state_btn,
							ViewHolder.TEXT_VIEW_TYPE, "");
				} else if (model.state == 6) {
					holder.findView(R.id.item_yuche_state_btn).setEnabled(false);
					holder.setText(R.id.item_yuche_state_tv,
							ViewHolder.TEXT_VIEW_TYPE, "已评价");
					holder.setText(R.id.item_yuche_state_btn,
							ViewHolder.TEXT_VIEW_TYPE, "");
				}
			}
		};

		listView.setAdapter(adapter);

	}

	/**
	 * 加载约车记录
	 * 
	 */

	final void loadRecords(int page) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("lat", GpsUtils.latitude);
		params.addBodyParameter("lng", GpsUtils.longitude);
		MyToolHttp http = new MyToolHttp();

		http.send(HttpRequest.HttpMethod.POST,
				"https://www.trainee-app.example/Student/getRess.do",
				params, new MyCallBack(this, true) {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// the page that failed is asked for again by the next pull-up
				pageNumber = page - 1;
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				super.onSuccess(responseInfo);
				Log.i("tag", "约车记录列表..." + responseInfo.result.toString());
				FmMyYcRecordResponser res = new FmMyYcRecordResponser();
				String resultStr = responseInfo.result.toString();

				// The reply is parsed before its flag is checked, and the result is cast to the
				// booking list type.
				List<YueCheModel> list = (List<YueCheModel>) res.parseResponse(resultStr);

				if (res.resultState.equals(res.successFlag)) {
					// Only page 1 is cached and only page 1 clears the list first, so for example
					// page 2 adds its rows after the page-1 rows already shown.
					if (page == 1) {
						// cache
						CacheFactory.saveCache(activity, activity.dbUtils,
								resultStr, CacheFactory.myYuecheRecordCache);
						records.clear();
						adapter.notifyDataSetChanged();

					}

					records.addAll(list);

					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} else {
					// A rejected page rolls the counter back like a failure: a pull-up that asked
					// for page 4 leaves pageNumber at 3.
					pageNumber = page - 1;
					ZLToast.showToast(activity, res.message);
					listView.onRefreshComplete();
				}
			}

		});
	}

	/**
	 * Replaces the shown rows with the cached first-page reply, parsed the same way as a live one;
	 * when nothing is cached the list is left unchanged.
	 */
	private void loadCachedRecords() {
		// 加载缓存列表
		CacheDataModel cacheDataModel = CacheFactory.loadCache(activity,
					activity.dbUtils, CacheFactory.myYuecheRecordCache);
		if (cacheDataModel.getValue() == null
					|| TextUtils.isEmpty(cacheDataModel.getValue())) {
		} else {
				FmMyYcRecordResponser responser = new FmMyYcRecordResponser();
				List<YueCheModel> tempList = (List<YueCheModel>) responser
							.parseResponse(cacheDataModel.getValue());

				records.clear();
				adapter.notifyDataSetChanged();

				records.addAll(tempList);
				adapter.notifyDataSetChanged();
			}

	}

	@Override
	protected void lazyLoad() {
		// The request goes out first and the cache fills the list meanwhile; a later successful
		// page-1 reply clears and replaces those cached rows.
		loadRecords(pageNumber);
		// 加载缓存列表
		loadCachedRecords();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Given to the rating fragment; calling onChanged reloads both the server data and the cache
	 * from page 1.
	 */
	public ChangedListener changedListener = new ChangedListener() {

		@Override
		public void onChanged() {
			// The reset is needed because lazyLoad requests pageNumber: if it were still 3, page 3
			// would be appended instead of the list being replaced.
			pageNumber = 1;
			lazyLoad();
		}
	};

}
