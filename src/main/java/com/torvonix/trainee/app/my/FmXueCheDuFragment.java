/*
 * Shows the student's driving-course progress: a disabled SeekBar, a status sentence, five
 * cumulative stage check boxes and a pull-to-refresh list of exam records. loadRecords posts the
 * user and page number. A page-1 success updates the progress widgets from the XueCheModel, caches
 * the raw response and replaces the records, while later pages only append their exams. lazyLoad
 * sends the request and then fills the list from the cache, but the cache path leaves the progress
 * widgets untouched. onCreate reloads UserInfo.loginName from shared preferences before any
 * request reads it.
 */
package com.torvonix.trainee.app.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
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
import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmMyXueCheDuResponser;
import com.torvonix.trainee.app.responser.FmMyXueCheDuResponser.ExamModel;
import com.torvonix.trainee.app.responser.FmMyXueCheDuResponser.XueCheModel;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FmXueCheDuFragment extends BaseFragment {
	/**
	 * Read-only progress display; it is disabled in initViews, and only showProgress moves it.
	 */
	private SeekBar progressBar;
	private CheckBox stage1CheckBox;
	private CheckBox stage2CheckBox;
	private CheckBox stage3CheckBox;
	private CheckBox stage4CheckBox;
	private CheckBox stage5CheckBox;

	private TextView statusText;
	int page = 1;
	PullToRefreshListView listView = null;
	/**
	 * Raw list of ExamModel rows that backs the adapter; it is changed only through clear and
	 * addAll followed by notifyDataSetChanged.
	 */
	List records = new ArrayList();
	AdapterUtils adapter = null;
	/**
	 * Checks the boxes cumulatively: value n checks the first n+1 boxes and clears the rest. For
	 * example, 2 checks boxes 1 to 3 and clears 4 and 5, and -1 clears all five. Values outside -1
	 * to 4 leave the boxes as they were.
	 */
	private void setStageChecks(int subject) {
		switch (subject) {
		case -1://根据阶段设置CheckBox
			stage1CheckBox.setChecked(false);
			stage2CheckBox.setChecked(false);
			stage3CheckBox.setChecked(false);
			stage4CheckBox.setChecked(false);
			stage5CheckBox.setChecked(false);
			break;
		case 0:
			stage1CheckBox.setChecked(true);
			stage2CheckBox.setChecked(false);
			stage3CheckBox.setChecked(false);
			stage4CheckBox.setChecked(false);
			stage5CheckBox.setChecked(false);
			break;
		case 1:
			stage1CheckBox.setChecked(true);
			stage2CheckBox.setChecked(true);
			stage3CheckBox.setChecked(false);
			stage4CheckBox.setChecked(false);
			stage5CheckBox.setChecked(false);
			break;
		case 2:
			stage1CheckBox.setChecked(true);
			stage2CheckBox.setChecked(true);
			stage3CheckBox.setChecked(true);
			stage4CheckBox.setChecked(false);
			stage5CheckBox.setChecked(false);
			break;
		case 3:
			stage1CheckBox.setChecked(true);
			stage2CheckBox.setChecked(true);
			stage3CheckBox.setChecked(true);
			stage4CheckBox.setChecked(true);
			stage5CheckBox.setChecked(false);
			break;
		case 4:
			stage1CheckBox.setChecked(true);
			stage2CheckBox.setChecked(true);
			stage3CheckBox.setChecked(true);
			stage4CheckBox.setChecked(true);
			stage5CheckBox.setChecked(true);
			break;
		default:
			break;
		}
	}

	private void initViews(View view) {// 关联控件
		stage1CheckBox = (CheckBox) view.findViewById(R.id.fm_xueche_stage_1_check);
		stage2CheckBox = (CheckBox) view.findViewById(R.id.fm_xueche_stage_2_check);
		stage3CheckBox = (CheckBox) view.findViewById(R.id.fm_xueche_stage_3_check);
		stage4CheckBox = (CheckBox) view.findViewById(R.id.fm_xueche_stage_4_check);
		stage5CheckBox = (CheckBox) view.findViewById(R.id.fm_xueche_stage_5_check);

		progressBar = (SeekBar) view.findViewById(R.id.fm_xueche_seek_bar);
		// Disabled so the user cannot drag the bar.
		progressBar.setEnabled(false);
		
		statusText = (TextView) view.findViewById(R.id.fm_xueche_status_text);
		// Default sentence, kept until a page-1 success replaces it.
		statusText.setText("您尚未报名学车");
		
		listView = (PullToRefreshListView) view.findViewById(R.id.fm_xueche_info_list);
		listView.setAdapter(adapter = new AdapterUtils<FmMyXueCheDuResponser.ExamModel>(activity, records, R.layout.item_fm_xueche_mode_info) {
			@Override
			public void convert(ViewHolder holder, ExamModel t) {
				// subjectCode 0 to 4 picks the badge character; any other code leaves the tips
				// text untouched, so a reused row view could still show an earlier badge.
				if (t.subjectCode==0) {//根据科目设置文字
					holder.setText(R.id.tips, ViewHolder.TEXT_VIEW_TYPE, "受");
				}else if (t.subjectCode==1) {
					holder.setText(R.id.tips, ViewHolder.TEXT_VIEW_TYPE, "一");
				}else if (t.subjectCode==2) {
					holder.setText(R.id.tips, ViewHolder.TEXT_VIEW_TYPE, "二");
				}else if (t.subjectCode==3) {
					holder.setText(R.id.tips, ViewHolder.TEXT_VIEW_TYPE, "三");
				}else if (t.subjectCode==4) {
					holder.setText(R.id.tips, ViewHolder.TEXT_VIEW_TYPE, "四");
				}
				// The description is sub and isPass joined with no separator between them.
				holder.setText(R.id.fm_xueche_stage_desc, ViewHolder.TEXT_VIEW_TYPE, t.sub+t.isPass);
				holder.setText(R.id.fm_xueche_day, ViewHolder.TEXT_VIEW_TYPE, t.date);
				holder.setText(R.id.fm_xueche_time, ViewHolder.TEXT_VIEW_TYPE, t.time);
			}
		});
		// Unlike the order list, these handlers do not call onRefreshComplete themselves; the
		// refresh indicator stops only when a request callback runs.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				loadRecords(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				loadRecords(page);
			}
		});
	}

	private void showProgress(XueCheModel xuecheModel) {
		progressBar.setProgress(xuecheModel.stor);
		// caring is inserted as the number of days in the status sentence.
		statusText.setText("离您开车上路还有" + xuecheModel.caring + "天的时间");
		setStageChecks(xuecheModel.subject);

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the login name here lets the first loadRecords, run from lazyLoad, post the
		// stored name; this rewrites the shared static field.
		UserInfo.loginName = SharePreferenceUtils.getString(activity, "shareperference_logoname");
	}
	/**
	 * As in the order list, the page parameter shadows the field and is captured by the callback,
	 * so the field is written through FmXueCheDuFragment.this.page.
	 */
	final void loadRecords(int page) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("page", page+"");
		MyToolHttp http = MyToolHttp.getInstance();
		http.send(HttpRequest.HttpMethod.POST, "https://www.drivingschool.example/Student/getCaring.do", params,
				new MyCallBack(FmXueCheDuFragment.this, true) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						super.onSuccess(responseInfo);
						// Logs the whole response body at info level under the tag "tag".
						Log.i("tag", "学车进度..."+responseInfo.result.toString());
						String result = responseInfo.result.toString();
						FmMyXueCheDuResponser responser = new FmMyXueCheDuResponser();
						// A single XueCheModel carries both the progress values and that page's
						// exams.
						final XueCheModel model = (XueCheModel) responser.parseResponse(result);
						if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
							// Only page 1 updates the progress widgets, the cache and the list
							// replacement; later pages leave the progress as it is.
							if (page == 1) {
								showProgress(model);
								CacheFactory.saveCache(activity, activity.dbUtils, result, CacheFactory.infoXuecheCache);
								records.clear();
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}
							records.addAll(model.exams);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							
						}else {
							// the page that failed is asked for again by the next pull-up
							FmXueCheDuFragment.this.page = page - 1;
							listView.onRefreshComplete();
							ZLToast.showToast(activity, BaseResponser.message);
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						// A network failure steps the field back just as a server-reported failure
						// does; for example, a failed page 4 leaves the field at 3.
						FmXueCheDuFragment.this.page = page - 1;
						listView.onRefreshComplete();
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_xuache_layout, container, false);// 关联布局

		setTitleText(view, "学车进度");// 设置标题
		setRightButtonText(view, "");

		initViews(view);
		
		return view;
	}

	@Override
	protected void lazyLoad() {
		// The request is sent first and the cache applied after it; a page-1 success and the cache
		// path both clear and refill records, so the rows shown are whichever set was applied
		// last.
		loadRecords(page);
		loadCache();
	}
	private void loadCache() {
		CacheDataModel cacheModel = CacheFactory.loadCache(activity, activity.dbUtils, CacheFactory.infoXuecheCache);
		if (cacheModel!=null && !TextUtils.isEmpty(cacheModel.getValue())) {
			String result = cacheModel.getValue();
			FmMyXueCheDuResponser responser = new FmMyXueCheDuResponser();
			// The cached response is parsed only for its exams; showProgress is not called, so the
			// bar, status text and check boxes keep their defaults until a network page 1
			// succeeds.
			final XueCheModel model = (XueCheModel) responser.parseResponse(result);
			records.clear();
			adapter.notifyDataSetChanged();
			records.addAll(model.exams);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Starts the "MainScreen" analytics page, matched by onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}
}
