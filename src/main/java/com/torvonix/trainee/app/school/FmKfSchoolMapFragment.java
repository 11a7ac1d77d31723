/*
 * Shows schools near a given point on a Baidu map. onCreateView sets up the map and its
 * marker-click listener, then posts the "jing"/"wei" arguments as lng/lat. The success callback
 * centres the map on the returned address and adds one marker per school, storing the SchoolModel
 * in the marker's extra Bundle. A marker tap reads that model back and opens a popup at the
 * marker's screen position. The view lifecycle calls are forwarded to the MapView.
 */
package com.torvonix.trainee.app.school;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolMapMainResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolMapMainResponser.MapModel;
import com.torvonix.trainee.app.responser.FmKfSchoolMapMainResponser.SchoolModel;
import com.torvonix.trainee.app.school.popwin.KfSchoolDetailsMapPopWin3;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 附近驾校地图 (args "jing", "wei"): a marker per school around that point; tapping one shows its popup.
 */
public class FmKfSchoolMapFragment extends BaseFragment {

	BaiduMap map;
	private MapView mapView = null;
	RelativeLayout anchorLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate so the SDK is initialised before the MapView in the layout is inflated
		// in onCreateView.
		SDKInitializer.initialize(activity.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fm_kf_school_map_view, container, false);
		setTitleText(contentView, "附近驾校");
		setRightButtonText(contentView, "");
		mapView = (MapView) contentView.findViewById(R.id.mapView);
		anchorLayout = (RelativeLayout) contentView.findViewById(R.id.anchor_layout);
		map = mapView.getMap();
		// Sets the starting zoom to 13 before any data arrives; the centre is moved later in the
		// callback.
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(13.0f));
		map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every marker on this map is added in loadSchools with a "school" entry, so the
				// extra info is always present.
				SchoolModel school = (SchoolModel) marker.getExtraInfo().getSerializable("school");
				// Converts the marker's coordinates to pixel coordinates inside the map view, for
				// placing the popup.
				Point point = map.getProjection().toScreenLocation(marker.getPosition());
				KfSchoolDetailsMapPopWin3 popWin = new KfSchoolDetailsMapPopWin3(activity, school.name, school.signmoney + "", school.synthesizescore,
						school.jl, new Handler());
				popWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				// The offsets are taken from anchorLayout's corner, and the popup is lifted 47
				// pixels above the marker point.
				popWin.showAsDropDown(anchorLayout, point.x, point.y - 47);
				return true;
			}
		});
		// The arguments must contain "jing" and "wei"; jing is sent as longitude and wei as
		// latitude.
		loadSchools(getArguments().getString("jing"), getArguments().getString("wei"));
		return contentView;
	}

	private void loadSchools(String jing, String wei) {
		BaseParams params = new BaseParams();
		params.addBodyParameter("lng", jing);
		params.addBodyParameter("lat", wei);
		new MyToolHttp().send(HttpMethod.POST, BaseParams.schoolMapUrl, params, new MyCallBack<String>(this, true) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// resultState is read statically on BaseResponser, so the check must come right
				// after this parse to see its outcome.
				MapModel model = (MapModel) new FmKfSchoolMapMainResponser().parseResponse(responseInfo.result);
				if (!BaseResponser.resultState.equals(BaseResponser.successFlag)) {
					ZLToast.showToast(activity, BaseResponser.message);
					return;
				}
				// Expects myAddress latitude and longitude to be numeric strings, since
				// parseDouble is not guarded here.
				map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(model.myAddress.latitude),
						Double.parseDouble(model.myAddress.longitude))));
				for (Object o : model.schoolList) {
					SchoolModel school = (SchoolModel) o;
					// LatLng takes latitude first, so a school's y is its latitude and x its
					// longitude; zIndex 5 draws the markers over lower overlays.
					Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(new LatLng(school.y, school.x))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.address_image)).zIndex(5));
					Bundle bundle = new Bundle();
					// putSerializable accepts only Serializable values, so SchoolModel must stay
					// Serializable for this to compile.
					bundle.putSerializable("school", school);
					marker.setExtraInfo(bundle);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView must receive the host's resume and pause calls.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroyed in onDestroyView because each onCreateView inflates a new MapView.
		mapView.onDestroy();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void lazyLoad() {
	}
}
