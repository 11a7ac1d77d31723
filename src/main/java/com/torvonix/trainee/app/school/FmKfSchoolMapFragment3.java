/*
 * Shows one driving school's location on a Baidu map and, when its marker is tapped, a popup with
 * the school's name, fee, score and distance. onCreate starts the map SDK and reads the arguments.
 * onCreateView inflates the layout, sets up the map at zoom 15, places the single marker, centers
 * on it, and then binds the listeners. The fragment forwards its resume, pause and view-destroy
 * callbacks to the MapView, and onDestroyView also clears the school fields. Each marker tap
 * builds a new popup from the current fields and places it at the marker's screen position.
 */
package com.torvonix.trainee.app.school;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.school.popwin.KfSchoolDetailsMapPopWin3;

/**
 * 
 * 驾校地图
 * 
 */
public class FmKfSchoolMapFragment3 extends BaseFragment {
	/**
	 * The school's values come from the fragment arguments, read in onCreate (and, but for the
	 * score, again in onCreateView). A missing "x" or "y" reads as 0.0, and a missing score as 0.
	 */
	BaiduMap map;
	int synthesizeScore;
	KfSchoolDetailsMapPopWin3 popWin = null;

	/** 弹窗的锚点 */
	RelativeLayout anchorLayout = null;
	private MapView mapView = null;
	private BitmapDescriptor markerIcon;
	String schoolName = null, signMoney = null, distance = null;
	private Double longitude = null, latitude = null;

	/**
	 * 显示当前学车点
	 * 
	 */
	private void showLocation(double y, double x) {
		// Clearing first means each call leaves exactly one marker on the map, the new one.
		map.clear();
		// LatLng takes latitude first, so y is the latitude and x the longitude; onCreateView
		// passes (latitude, longitude) in that order.
		LatLng latlng = new LatLng(y, x);
		MarkerOptions option = new MarkerOptions().position(latlng).icon(markerIcon).zIndex(5);
		Marker marker = (Marker) map.addOverlay(option);
		Bundle bundle = new Bundle();
		bundle.putDouble("y", y);
		bundle.putDouble("x", x);
		// The coordinates are stored on the marker as well, but the click listener reads
		// getPosition instead of this bundle.
		marker.setExtraInfo(bundle);
		// newLatLng moves only the center, so the zoom of 15 set earlier in initMap is kept.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latlng);
		map.setMapStatus(msu);
	}

	/**
	 * 初始化
	 */
	private void initMap(View contentView) {
		mapView = (MapView) contentView.findViewById(R.id.mapView);
		map = mapView.getMap();

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		map.setMapStatus(msu);

		// The icon must exist before showLocation runs, because every marker it adds uses
		// markerIcon.
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.address_image);

		// The marker popup is positioned by offsets from this layout, not from the map itself.
		anchorLayout = (RelativeLayout) contentView.findViewById(R.id.anchor_layout);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {

		// 定位点单机
		map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng position = marker.getPosition();
				Projection projection = map.getProjection();
				// Converts the marker's map position into pixel coordinates within the map view.
				Point point = projection.toScreenLocation(position);
				// Moves the popup 47 pixels up; for example, a marker at (300, 500) gives the
				// offsets (300, 453).
				point.y -= 47;
				popWin = new KfSchoolDetailsMapPopWin3(activity, schoolName, signMoney, synthesizeScore,
						distance, handler);
				// These sizes override the MATCH_PARENT sizes that the popup's constructor sets,
				// so the popup is only as large as its content.
				popWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				// showAsDropDown measures the offsets from the anchor's lower-left corner.
				popWin.showAsDropDown(anchorLayout, point.x, point.y);
				// Returning true consumes the tap, so the map does no default marker handling.
				return true;
			}
		});

		// 地图点击
		map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves taps on map points of interest to the map's default
				// handling.
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				map.hideInfoWindow();
			}
		});

	}

	/**
	 * This handler is passed to each popup; its handleMessage only calls the base class.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialised before onCreateView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(activity.getApplicationContext());

		schoolName = getArguments().getString("name");
		signMoney = getArguments().getString("signmoney");
		synthesizeScore = getArguments().getInt("synthesizescore");
		distance = getArguments().getString("jl");
		longitude = getArguments().getDouble("x");
		latitude = getArguments().getDouble("y");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fm_kf_school_map_view, container, false);
		// 控件
		setTitleText(contentView, "驾校地图");
		// Sets the right button's text to an empty string, so it shows no text.
		setRightButtonText(contentView, "");

		// onDestroyView clears them, and a view made anew gets no onCreate first, so they are read here too
		schoolName = getArguments().getString("name");
		signMoney = getArguments().getString("signmoney");
		distance = getArguments().getString("jl");
		longitude = getArguments().getDouble("x");
		latitude = getArguments().getDouble("y");
		// 地图
		initMap(contentView);
		// The map field is set by initMap, so this call and bindListeners must come after it.
		showLocation(latitude, longitude);// 当前学车点
		bindListeners();
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView gets resume and pause from the fragment's own lifecycle, not on its own.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The MapView is destroyed with the view; the next onCreateView finds and initialises a
		// new one.
		mapView.onDestroy();

		schoolName = null;
		signMoney = null;
		distance = null;
		longitude = null;
		latitude = null;
	}
}
