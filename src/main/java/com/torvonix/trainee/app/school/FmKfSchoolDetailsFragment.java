/*
 * Shows one driving school's details and routes taps to related screens. onCreate starts GPS
 * updates and reads the school id. onCreateView binds the views and posts that id with the latest
 * coordinates, and a successful response replaces details and fills the views through showDetails.
 * onClick then builds argument bundles from details for the photo, enrolment, map, intro and
 * comment screens, and offers a call to the shown number. Coordinates live in longitude and
 * latitude, which the location listener updates until onDestroy removes it.
 */
package com.torvonix.trainee.app.school;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.baoming.FmKfEnrollMainFragment;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils.OnAlertViewClickListener;
import com.torvonix.trainee.app.frame.utils.OnClickUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser.DetailsModel;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser.TsfwModel;
import com.torvonix.trainee.app.school.adapter.CommAdapter;
import com.torvonix.trainee.app.school.popwin.KfSchoolDetailsPhotoPopWin;
import com.torvonix.trainee.app.widget.LineGridView;
import com.torvonix.trainee.app.widget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

public class FmKfSchoolDetailsFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Starts as an empty model so the click handlers can read fields before the request returns;
	 * each response replaces it.
	 */
	DetailsModel details = new DetailsModel();
	
	private ImageView schoolPhoto = null;//驾校照片
	private TextView nameView = null;//驾校名称
	private RatingBar ratingBar = null;//评分
	private TextView signupCountView = null;//报名人数
	
	private LineGridView featureGrid = null;//特色服务
	private MyListView commentList = null;//学员反馈（最新五条评论）
	TextView phoneView = null;//电话
	private TextView addressView = null;//详细地址
	private TextView infoView = null;//驾校简介
	private TextView commentCountView = null;//全部评论
	
	/**
	 * Both adapters are created anew by showDetails on each successful response.
	 */
	private AdapterUtils featureAdapter = null;
	private CommAdapter commentAdapter = null;
	
	/**
	 * Id from the "school" argument; it is sent with the request and passed on to the all-comments
	 * screen.
	 */
	private String schoolId = null;
	
	private KfSchoolDetailsPhotoPopWin photoPopWin = null;
	
	private Handler handler7 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            default:
                break;
            }
        }
    };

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
		
		// initLocation runs before the view is built, so a last known GPS fix, if any, is already
		// in longitude and latitude when loadDetails sends them.
		initLocation();
		
		// The arguments must be set and hold a "school" string, since getArguments() is used
		// without a null check.
		schoolId = getArguments().getString("school");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_kf_school_details, container, false);
		
		setTitleText(view, "驾校详情");
		setRightButtonText(view, "");
		
		bindViews(view);
		
		// onDestroyView clears it, and a view made anew gets no onCreate first, so it is read here too
		schoolId = getArguments().getString("school");
		// Each new view posts a fresh request with the coordinates as they stand; later location
		// updates do not reload the details.
		loadDetails(schoolId);
		
		return view;
	}
	
	private void bindViews(View root) {
		root.findViewById(R.id.btn_enroll).setOnClickListener(this);
		root.findViewById(R.id.btn_look_map).setOnClickListener(this);
		
		schoolPhoto = (ImageView) root.findViewById(R.id.img_school_photo);
		schoolPhoto.setOnClickListener(this);
		nameView = (TextView) root.findViewById(R.id.txt_school_name);
		ratingBar = (RatingBar) root.findViewById(R.id.ratingbar);
		signupCountView = (TextView) root.findViewById(R.id.txt_signup_count);
		featureGrid = (LineGridView) root.findViewById(R.id.grid_feature);
		commentList = (MyListView) root.findViewById(R.id.lv_comment);
		// A disabled ListView takes no item clicks, so these rows only display; the full list
		// opens from txt_comment_all.
		commentList.setEnabled(false);
		commentCountView = (TextView) root.findViewById(R.id.txt_comment_all);
		commentCountView.setOnClickListener(this);
		addressView = (TextView) root.findViewById(R.id.txt_address);
		infoView = (TextView) root.findViewById(R.id.txt_school_info);
		phoneView = (TextView) root.findViewById(R.id.txt_phone);
		phoneView.setOnClickListener(this);
		root.findViewById(R.id.btn_go_jianjie).setOnClickListener(this);
		
	}

	/**
	 * Fills every bound view from one parsed model and replaces both adapters; it runs only after
	 * a successful response, so until then the views keep their inflated state.
	 */
	private void showDetails(DetailsModel details) {
		// An empty photopath shows the bundled default as the background; otherwise Picasso loads
		// the URL into the image and falls back to the same drawable on error.
		if(TextUtils.isEmpty(details.photopath)) {
			schoolPhoto.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default2));
		} else {
			Picasso.with(activity).load(details.photopath).error(R.drawable.default2).into(schoolPhoto);
		}
		nameView.setText(details.name);
		ratingBar.setRating(details.synthesizescore);
		// Numbers are joined into fixed labels; for example, signupnumber 120 gives 累计培训学员120人.
		signupCountView.setText("累计培训学员" + details.signupnumber + "人");
		
		addressView.setText(details.address);
		infoView.setText(details.intro);
		phoneView.setText(details.telephone);
		commentCountView.setText("查看全部评论(" + details.commsum + ")");
		
		//特色服务
		featureGrid.setAdapter(featureAdapter = new AdapterUtils(activity, details.tsfwList, R.layout.item_kfschooldetails_feature) {
			
			public void bindTsfw(ViewHolder holder, TsfwModel model) {
				holder.setData(R.id.txt_feature, ViewHolder.TEXT_VIEW_TYPE, model.name);
			}
			
			@Override
			public void convert(ViewHolder holder, Object data) {
				bindTsfw(holder, (TsfwModel) data);
				
			}
		});
		
		//学员反馈
		commentList.setAdapter(commentAdapter = new CommAdapter(activity, details.commList));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_school_photo:
			FmKfSchoolDetailsPhotoFragment fragment = new FmKfSchoolDetailsPhotoFragment();
			Bundle arg = new Bundle();
			// The list goes under "imgList", the key FmKfSchoolDetailsPhotoFragment reads in
			// onCreate; the cast needs the list's runtime type to be Serializable.
			arg.putSerializable("imgList", (Serializable)details.imgList);
			fragment.setArguments(arg);
			activity.showFragment(fragment);
			break;
		case R.id.btn_enroll://报名
			Log.i("tag", "需要支付的金额..." + details.signmoney);
			// When OnClickUtils.isNotFastClick() returns false, the tap is ignored.
			if(!OnClickUtils.isNotFastClick()) {
				return;
			}
			
			// An empty UserInfo.loginName opens the login screen instead of enrolment.
			if(TextUtils.isEmpty(UserInfo.loginName)) {
				FmKfLoginFragment frg = new FmKfLoginFragment();
				activity.showFragment(frg);
				return;
			}
			
			// Only a positive signmoney lets enrolment go on; signmoney 0 or below stops here with
			// a toast.
			if(TextUtils.isEmpty(details.signmoney + "") || details.signmoney <= 0) {
				ZLToast.showCustomToast(activity, "暂不能支付");
				return;
			}
			
			if(details.signmoney > 0) {//需支付金额>0时，才可报名
				FmKfEnrollMainFragment payFragment = new FmKfEnrollMainFragment();
				Bundle args = new Bundle();
				// The enrolment screen gets the numeric id as a string, while the comments screen
				// gets schoolId from the arguments.
				args.putString("school", details.id + "");
				args.putString("schoolName", details.name);
				payFragment.setArguments(args);
				activity.showFragment(payFragment);
			}
			
			break;
		case R.id.btn_look_map://查看地图
			if(!OnClickUtils.isNotFastClick()) {
				return;
			}
			
			// Only both coordinates at 0 count as no location; x 0 with y 30.5 still opens the
			// map.
			if(details.x == 0 && details.y == 0){
				ZLToast.showCustomToast(activity, "暂无定位信息");
				return;
			}
			
			FmKfSchoolMapFragment3 mapFragment = new FmKfSchoolMapFragment3();
			Bundle extras = new Bundle();
			// The map screen takes the school's fields one by one.
			extras.putString("name", details.name);
			extras.putString("signmoney", details.signmoney + "");
			extras.putInt("synthesizescore", details.synthesizescore);
			extras.putString("jl", details.jl);
			extras.putDouble("x", details.x);
			extras.putDouble("y", details.y);
			mapFragment.setArguments(extras);
			activity.showFragment(mapFragment);
			
			break;
		case R.id.txt_comment_all://查看全部评论
			FmKfSchoolDetailsCommFragment commFragment = new FmKfSchoolDetailsCommFragment();
			Bundle commArgs = new Bundle();
			commArgs.putString("school", schoolId);
			commFragment.setArguments(commArgs);
			activity.showFragment(commFragment);
			break;
		case R.id.btn_go_jianjie://进入简介界面
			FmKfSchoolDetailsJianJieFragment jianjieFragment = new FmKfSchoolDetailsJianJieFragment();
			Bundle jiJianArgs = new Bundle();
			jiJianArgs.putString("content", details.intro);
			jianjieFragment.setArguments(jiJianArgs);
			activity.showFragment(jianjieFragment);
			break;
		case R.id.txt_phone:
			// The dialog's message is the number shown in phoneView, so before a response arrives
			// it is empty text.
			MyDialogUtils.showAlertDialog(activity, 0, phoneView.getText().toString(),
					"", "取消", new String[]{"确定"}, new OnAlertViewClickListener() {
						
						@Override
						public void onPositiveClick() {}
						
						@Override
						public void onItemClick(String str) {
							// ACTION_CALL dials at once rather than opening the dialer and needs
							// the CALL_PHONE permission; any item click, here only 确定, triggers
							// it.
							Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneView.getText().toString()));
							startActivity(it);
						}
						
						@Override
						public void onCancel() {}
					}, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		schoolId = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// the GPS updates asked for in onCreate end with the screen
		locationManager.removeUpdates(locationListener);
	}

    /**
     * Posts the school id plus lng and lat as body parameters; the callback runs showDetails only
     * when BaseResponser's state equals the success flag, and otherwise toasts
     * BaseResponser.message.
     */
    private void loadDetails(String schoolId) {
    	
        BaseParams params = new BaseParams();
        
        params.addBodyParameter("school", schoolId);
        // longitude and latitude stay null until a fix arrives, so a request can go out without
        // coordinates.
        params.addBodyParameter("lng", longitude);
        params.addBodyParameter("lat", latitude);
        
        new MyToolHttp().send(HttpMethod.POST, "https://www.driving-school.example/Student/getSchoolById.do", params, new MyCallBack(this, true) {
        	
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

                Log.i("tag", "驾校详情..." + responseInfo.result.toString());
                
                FmKfSchoolDetailsResponser response = new FmKfSchoolDetailsResponser();
                // details is replaced before the state check, so even a failed response changes
                // what the click handlers read.
                details = (DetailsModel) response.parseResponse(responseInfo.result.toString());

                if(BaseResponser.resultState.equals(BaseResponser.successFlag)){
                	showDetails(details);
                }else{
                	ZLToast.showToast(activity, BaseResponser.message);
                }
                
            }

        });
    }
    
    /**
     * Latest coordinates as decimal strings; only updateLocation writes them.
     */
    private String longitude = null;
    private String latitude = null;
    LocationManager locationManager = null;
    LocationListener locationListener = null;
	
	private void initLocation() {
		  //获取LocationManager对象
	        locationManager
	        	= (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	        // getLastKnownLocation can return null when GPS has no stored fix, and updateLocation
	        // then leaves the fields as they are.
	        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	        //用最近一次的已知位置初始化经纬度
	        updateLocation(location);
	        //为LocationManager对象绑定Location监听器
	        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER ,
	                30000 , 100 , locationListener = new LocationListener()
	        {
	            public void onLocationChanged(Location location)
	            {
	                // 当位置发生改变时回调该方法
	                updateLocation(location);
	            }
	            public void onProviderDisabled(String provider)
	            {
	                // 当provider被用户关闭时回调该方法
	                updateLocation(null);
	            }
	            public void onProviderEnabled(String provider)
	            {
	                // 当provider被用户开启时回调该方法
	                // 获取Location
	                updateLocation(locationManager.getLastKnownLocation(provider));
	            }
	            public void onStatusChanged(String provider , int status
	                    , Bundle extras)
	            {
	                // 当provider状态改变时回调该方法
	            }
	        });	        

	}
	
	/**
	 * Only a non-null location overwrites the fields, e.g. longitude 116.39 becomes "116.39"; null
	 * leaves both unchanged.
	 */
	public void updateLocation(Location location) {
	      // 如果传入的Location对象确实不为空
	      if (location != null)
	      {
	    	  
	    	  if(TextUtils.isEmpty(location.getLongitude() + "") && TextUtils.isEmpty(location.getLatitude() + "")) {
	    		  return;
	    	  }
	          longitude = location.getLongitude() + "";
	          latitude = location.getLatitude() + "";
	      }
	  }
}
