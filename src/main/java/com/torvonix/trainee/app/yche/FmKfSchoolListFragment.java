/*
 * Shows a paged, pull-to-refresh list of driving schools and lets the user pick one. Each page is
 * fetched by a POST that sends the current district, type, GPS coordinates and page number.
 * District and type choices come back from popup windows as messages to the shared handler, which
 * updates the label and reloads from page one. The location label is filled the same way from an
 * address lookup. A successful first page is cached and shown again by loadCache on lazy load.
 * Picking a school with status 1 stores its id in FmKfYueCheMainFragment.schoolId, notifies
 * changedListener and pops the back stack.
 */
package com.torvonix.trainee.app.yche;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.ChaoShiModel;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.FilterModel;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.SchoolModel;
import com.torvonix.trainee.app.school.popwin.KfSchoolFilterPopWin;
import com.torvonix.trainee.app.school.popwin.KfSchoolTypePopWin;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmKfSchoolListFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * 行政区县
	 */
	public static String district = "";
	
	/**
	 * Set from msg.arg1 in handler case 3 and sent as the type parameter. Like district it is
	 * static, so it is shared by every instance until onCreate clears it.
	 */
	public static String schoolType = "";
	public static String city  = "";
	public static String sortType  = "";
	
	private KfSchoolTypePopWin typePopWin = null;			//行政区 弹框
	private KfSchoolFilterPopWin filterPopWin = null;		//筛选 弹框
	
	private LinearLayout typeLayout = null;
	private LinearLayout filterLayout = null;
	
	TextView districtText = null;	//行政区 文本框
	TextView typeText = null;		//类型 文本框
	
	PullToRefreshListView listView = null;
	
	TextView locationText = null;	//位置 文本框
	
	private LocationManager locationManager = null;
	
	/**
	 * Current page number. Any filter change or pull-down resets it to 1, and each pull-up adds
	 * one. The success callback reads this field to decide whether to clear the list.
	 */
	int page = 1;
	
	AdapterUtils adapter = null;
	private AdapterUtils filterAdapter = null;
	
	/**
	 * Backs adapter and holds SchoolModel items. The item click handler indexes it with the
	 * clicked position.
	 */
	public List schoolList = new ArrayList();
	/**
	 * Replaced by model.types on each successful first page and handed to the type popup, so the
	 * popup shows the choices from the latest first-page reply.
	 */
	public List districtList = new ArrayList();
	public List filterList = new ArrayList();
	
	/**
	 * Set by the host. When it is null, tapping a school still stores the id in
	 * FmKfYueCheMainFragment but leaves this fragment on screen.
	 */
	public ChangedListener changedListener = null;
	
	/**
	 * Message codes: 1 sets the district, 2 sets the location text, 3 sets the type. For codes 1
	 * and 3, arg1 carries the id and obj the label. For example, what 3, arg1 4 sets schoolType to
	 * "4", shows obj in typeText and reloads page 1.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:			//修改行政区
				district = msg.arg1+"";
				districtText.setText(msg.obj+"");
				
				page = 1;
				loadPage(page);
				
				break;
			case 2: 		//修改位置地址
				locationText.setText(msg.obj+"");
				break;
			case 3:			//修改类型
				schoolType = msg.arg1+"";
				typeText.setText(msg.obj+"");
				
				page = 1;
				loadPage(page);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the request from the static filter fields and the coordinates GpsUtils holds at call
	 * time. City is always sent empty here.
	 */
	private void loadPage(final int currentPage){
		
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		params.addBodyParameter("city", "");
		params.addBodyParameter("district", district+"");
		params.addBodyParameter("type", schoolType+"");
		params.addBodyParameter("lat", GpsUtils.latitude);
		params.addBodyParameter("lng", GpsUtils.longitude);
		params.addBodyParameter("page", currentPage+"");
		
		new MyToolHttp().send(HttpMethod.POST, "https://api.example/student/schoolMarketCar.do", params, new MyCallBack(FmKfSchoolListFragment.this, true){
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				super.onSuccess(responseInfo);
				
				Log.i("tag", "（约车）驾校列表..."+responseInfo.result.toString());
				
				FmKfSchoolMainResponser responser = new FmKfSchoolMainResponser();
				String json = responseInfo.result.toString();
				ChaoShiModel model = (ChaoShiModel) responser.parseResponse(json);
				
				// resultState and message are static fields on BaseResponser, read right after
				// parseResponse fills them.
				if(BaseResponser.resultState.equals(BaseResponser.successFlag)){	//成功
					
					// Tests the field page rather than currentPage, so the branch follows whatever
					// page holds when the reply arrives. On page 1 the raw JSON is cached and the
					// old rows are dropped before the new ones are appended.
					if(page == 1){
						CacheFactory.saveCache(activity, activity.dbUtils, json, CacheFactory.schoolCarListCache);
						
						schoolList.clear();
						adapter.notifyDataSetChanged();
						
						districtList = model.types;
					}
					
					schoolList.addAll(model.schools);
					
					adapter.notifyDataSetChanged();
					
					listView.onRefreshComplete();
				}else{		//失败
					
					ZLToast.showToast(activity, BaseResponser.message);
					
					listView.onRefreshComplete();
				}
			}
		});
	}
	
	private void bindViews(View view){
		typeLayout = (LinearLayout)view.findViewById(R.id.ll_type);
		typeLayout.setOnClickListener(this);
		filterLayout = (LinearLayout)view.findViewById(R.id.ll_filter);
		filterLayout.setOnClickListener(this);
		
		districtText = (TextView)view.findViewById(R.id.tv_district);
		typeText = (TextView)view.findViewById(R.id.tv_school_type);
		
		listView = (PullToRefreshListView)view.findViewById(R.id.plv);
		
		locationText = (TextView)view.findViewById(R.id.tv_location);
		locationText.setOnClickListener(this);
		
		// Each row shows the picture or a bundled default when it is empty, plus the name and the
		// price prefixed with ¥. Status 0 shows the state image and status 1 hides it. Any other
		// status leaves the recycled row's image visibility as it was.
		adapter = new AdapterUtils(activity, schoolList, R.layout.fm_kfschool_list_item){

			@Override
			public void convert(ViewHolder helper, Object item) {
				bindSchool(helper, (SchoolModel)item);
			}
			
			public void bindSchool(ViewHolder helper, SchoolModel item){
				if(!TextUtils.isEmpty(item.picture)){
					activity.bitmapUtils.display(helper.findView(R.id.iv_kfschool_item_icon), item.picture);
				}else{
					activity.bitmapUtils.display(helper.findView(R.id.iv_kfschool_item_icon), "assets/kf_school_list_item_default.png");
				}
				helper.setText(R.id.tv_kfschool_title, ViewHolder.TEXT_VIEW_TYPE, item.name);
				helper.setText(R.id.tv_school_kilometer, ViewHolder.TEXT_VIEW_TYPE, "¥" + item.price);
				if(item.status == 0){
					helper.findView(R.id.img_currenter_state).setVisibility(View.VISIBLE);
				}else if(item.status == 1){
					helper.findView(R.id.img_currenter_state).setVisibility(View.GONE);
				}
				helper.setText(R.id.tv_school_subtitle, item.subtitle);
			}
		};
		
		listView.setAdapter(adapter);
		
		// Both pulls call onRefreshComplete as soon as the request is sent. The network callbacks
		// call it again when the reply arrives.
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadPage(page);
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = page + 1;
				loadPage(page);
				listView.onRefreshComplete();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only schools with status 1 can be chosen. Status 0 rows, which show the state
				// image, ignore taps.
				if(((SchoolModel)schoolList.get(position)).status == 1){
					FmKfYueCheMainFragment.schoolId = ((SchoolModel)schoolList.get(position)).id+"";
					
					if(changedListener != null){
						changedListener.onChanged();
						getFragmentManager().popBackStackImmediate();
					}
				}
			}
		});
	}
	
	/**
	 * Looks up a readable address for the given coordinates. The result reaches locationText only
	 * through handler message 2.
	 */
	private void loadAddress(String longitude, String latitude){
		BaseParams params = new BaseParams();
		
		params.addBodyParameter("lng", longitude);
		params.addBodyParameter("lat", latitude);
		
		new MyToolHttp().send(HttpMethod.POST, "https://api.example/student/myAddress.do", params, new MyCallBack(FmKfSchoolListFragment.this, false){
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				super.onSuccess(responseInfo);
				
				Log.i("tag", "经纬度地址..."+responseInfo.result.toString());
				
				BaseResponser responser = new BaseResponser();
				responser.parseResponse(responseInfo.result.toString());
				
				// The address text is set through handler on both paths. On failure the server
				// message is shown in its place. A JSONException is only logged and leaves the
				// text unchanged.
				if(BaseResponser.resultState.equals(BaseResponser.successFlag)){
					
					try {
						JSONObject jsonObject = responser.json.getJSONObject("data");
						
						Message msg = Message.obtain();
						msg.what = 2;
						msg.obj = jsonObject.optString("myaddress");
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = BaseResponser.message;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	
	/**
	 * Adds three sort options with ids 1 to 3, where only the first has a third argument of 1. It
	 * appends without clearing, and the list is shared with the filter popup.
	 */
	private void initFilters(){
		
		FilterModel model = new FilterModel(1, "距离最近", 1);
		filterList.add(model);
		
		model = new FilterModel(2, "评价最高", 0);
		filterList.add(model);
		
		model = new FilterModel(3, "价格最低", 0);
		filterList.add(model);
	}
	
	/**
	 * Shows the school list saved from the last successful first page. A null or empty cache value
	 * leaves the list untouched.
	 */
	private void loadCache() {
		
		CacheDataModel cacheModel = CacheFactory.loadCache(activity, activity.dbUtils, CacheFactory.schoolCarListCache);
		
		// loadCache runs right after loadPage sends its request. A later page-1 reply clears these
		// cached rows and replaces them.
		if(cacheModel.getValue() != null
				&& !TextUtils.isEmpty(cacheModel.getValue())){
			
			FmKfSchoolMainResponser responser = new FmKfSchoolMainResponser();
			ChaoShiModel model = (ChaoShiModel) responser.parseResponse(cacheModel.getValue());
			
			schoolList.clear();
			adapter.notifyDataSetChanged();
			
			schoolList.addAll(model.schools);
			adapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	protected void lazyLoad() {
		loadPage(page);
		
		loadCache();
	}
	
	/**
	 * Starts location updates for any request code or result. The settings screen opened from
	 * onCreate with code 10 returns here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GpsUtils.startLocationUpdates(activity);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_type:
			// The popup gets handler so a choice can come back through it. It fills the parent and
			// opens 5 pixels below the anchor.
			typePopWin = new KfSchoolTypePopWin(activity, districtList, handler);
			typePopWin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			typePopWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			typePopWin.showAsDropDown(typeLayout, 0, 5);
			break;
		// Opens with the same full-size placement as the type popup and gets the shared filterList
		// and handler.
		case R.id.ll_filter:
			filterPopWin = new KfSchoolFilterPopWin(activity, filterList, handler);
			filterPopWin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			filterPopWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			filterPopWin.showAsDropDown(filterLayout, 0, 5);
			break;
		case R.id.tv_location:
			// Starts updates first, but the check below reads whatever coordinates GpsUtils
			// already holds.
			GpsUtils.startLocationUpdates(activity);
			
			// The prompt text is shown only when both coordinates are empty. If either one is set,
			// an address lookup is sent with both values.
			if(TextUtils.isEmpty(GpsUtils.longitude) && TextUtils.isEmpty(GpsUtils.latitude)){
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = "无法获取定位,请点击获取...";
				handler.sendMessage(msg);
			}else{
				loadAddress(GpsUtils.longitude, GpsUtils.latitude);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFilters();
		// a list opened anew starts without the filter chosen last time, as its labels do
		district = "";
		schoolType = "";
		
		// When GPS is off, the system location settings screen opens with request code 10.
		// onActivityResult then starts updates.
		if(GpsUtils.isGpsEnabled(activity)){
			GpsUtils.startLocationUpdates(activity);
		}else{
			startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_kfschool_school_list, container, false);
		setTitleText(view, "选择驾校");
		setRightButtonText(view, "");
		bindViews(view);
		
		// Asks for the address with whatever coordinates GpsUtils holds now, which may be empty
		// before the first fix.
		loadAddress(GpsUtils.longitude, GpsUtils.latitude);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
