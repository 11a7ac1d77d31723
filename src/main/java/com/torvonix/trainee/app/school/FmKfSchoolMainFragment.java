/*
 * Shows a paged list of driving schools fetched by POST, narrowed by a district code, a type code
 * and the device's GPS position, and lets the user change the first two through two drop-down pop
 * windows. UI changes go through one Handler keyed by message codes: 1 and 3 set a filter and
 * restart at page 1, 2 shows a status or address line, 11 and 22 close one pop window, 33 rebuilds
 * both pop windows after a successful load, and 55 closes both. GPS fixes are stored in the static
 * longitude and latitude strings, sent to a second endpoint to get an address line, and sent again
 * with every list request. The first page of each successful load is cached and put in the list by
 * lazyLoad right after the network request is sent.
 */
package com.torvonix.trainee.app.school;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.torvonix.trainee.app.frame.utils.DrawableUtils;
import com.torvonix.trainee.app.frame.utils.GpsUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.ChaoShiModel;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.FilterModel;
import com.torvonix.trainee.app.responser.FmKfSchoolMainResponser.SchoolModel;
import com.torvonix.trainee.app.school.popwin.KfSchoolFilterPopWin;
import com.torvonix.trainee.app.school.popwin.KfSchoolTypePopWin;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FmKfSchoolMainFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Static, so these are shared by every instance and outlive it; onCreate clears the two codes
     * but not the coordinates, so a later instance can reuse the last fix. An empty string is sent
     * as-is and stands for no filter or no fix.
     */
    public static String districtCode = "";
    public static String typeCode = "";
    public static String longitude = "";
    public static String latitude = "";

    private LinearLayout typeLayout = null;
    private LinearLayout filterLayout = null;
    TextView typeLabel = null;
    TextView filterLabel = null;
    PullToRefreshListView schoolList = null;
    TextView statusText = null;

    LocationManager locationManager = null;
    LocationListener locationListener = null;

    /**
     * One-based number of the last page asked for; the callbacks of requestSchools set it back by
     * one when that page fails.
     */
    int page = 1;

    AdapterUtils schoolAdapter = null;
    private AdapterUtils spareAdapter = null;
    /**
     * The same list object stays bound to schoolAdapter, so it is only cleared and refilled, never
     * replaced; types, by contrast, is replaced by the list of each page-1 response.
     */
    public List schools = new ArrayList();
    public List types = new ArrayList();
    public List filters = new ArrayList();
    /**
     * Both stay null until the first message 33, which is why onClick and resetPopWins check for
     * null.
     */
    KfSchoolTypePopWin typePopWin = null;
    KfSchoolFilterPopWin filterPopWin = null;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment, after the code that sent them has returned.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg1 is turned into text, so arg1 5 gives districtCode "5"; the label shows
                    // obj and gets its down arrow back.
                    districtCode = "" + msg.arg1;
                    typeLabel.setText("" + msg.obj);
                    DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow, typeLabel);

                    // Going back to page 1 makes the response clear the list instead of appending
                    // to it.
                    page = 1;
                    requestSchools(page);
                    break;

                case 2:
                    statusText.setText("" + msg.obj);

                    break;

                case 3:
                    typeCode = "" + msg.arg1;
                    filterLabel.setText("" + msg.obj);
                    DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow, filterLabel);

                    page = 1;
                    requestSchools(page);
                    break;

                case 11:
                    typePopWin.dismiss();
                    DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow, typeLabel);
                    break;

                case 22:
                    filterPopWin.dismiss();
                    DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow, filterLabel);
                    break;

                case 33:
                    // Rebuilt after every successful page, so the type window always holds the
                    // types of the latest page-1 response; the old windows are replaced here
                    // without being dismissed.
                    typePopWin = new KfSchoolTypePopWin(activity, types, handler);
                    filterPopWin = new KfSchoolFilterPopWin(activity, filters,
                            handler);
                    break;

                case 55:
                    resetPopWins();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts the current district, type and coordinates with the given page; the answer either
     * replaces the list (page 1) or appends to it, and any failure rolls the page field back.
     */
    private void requestSchools(int page) {
        BaseParams params = new BaseParams();
        // The city parameter is always sent empty.
        params.addBodyParameter("city", "");
        params.addBodyParameter("district", "" + districtCode);
        params.addBodyParameter("type", "" + typeCode);
        params.addBodyParameter("lat", "" + latitude);
        params.addBodyParameter("lng", "" + longitude);
        params.addBodyParameter("page", "" + page);
        new MyToolHttp().send(HttpRequest.HttpMethod.POST, "https://www.driving-school.example/KFStudent/schoolMarket.do",
                params, new MyCallBack(this,
                true) {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // the page that failed is asked for again by the next pull-up
                        FmKfSchoolMainFragment.this.page = page - 1;
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        super.onSuccess(responseInfo);
                        Log.i("tag", "驾校超市列表..." + responseInfo.result.toString());
                        FmKfSchoolMainResponser responser = new FmKfSchoolMainResponser();
                        String result = responseInfo.result.toString();
                        ChaoShiModel data = (ChaoShiModel) responser
                                .parseResponse(result);
                        // resultState and message are static on BaseResponser, so they describe
                        // whatever parseResponse last read.
                        if (BaseResponser.resultState.equals(BaseResponser.successFlag)) { // 成功

                            // This is the parameter captured when the request was sent, not the
                            // field, so a page-1 answer still clears the list even if more pages
                            // were asked for since.
                            if (page == 1) {
                                // 保存缓存
                                CacheFactory.saveCache(activity,
                                        activity.dbUtils, result,
                                        CacheFactory.schoolMainListCache);
                                // The list is emptied before appending, so a page-1 answer
                                // replaces the cached or older rows rather than following them.
                                schools.clear();
                                schoolAdapter.notifyDataSetChanged();
                                types = data.types;
                            }
                            schools.addAll(data.schools);
                            schoolAdapter.notifyDataSetChanged();


                            schoolList.onRefreshComplete();

                            // Sent rather than done inline, so the pop windows are rebuilt after
                            // this callback returns, with the types list just assigned.
                            Message m = Message.obtain();
                            m.what = 33;
                            handler.sendMessage(m);
                        } else {
                            // Same rollback as onFailure: after pages 1 and 2, a pull-up asks for
                            // 3, and a failure puts the field back at 2.
                            FmKfSchoolMainFragment.this.page = page - 1;
                            ZLToast.showToast(activity,
                                    BaseResponser.message);
                            schoolList.onRefreshComplete();
                        }
                    }
                });
    }

    private void initViews(View root) {
        root.findViewById(R.id.nav_back_layout).setOnClickListener(this);
        typeLayout = (LinearLayout) root.findViewById(R.id.school_type_layout);
        typeLayout.setOnClickListener(this);
        filterLayout = (LinearLayout) root.findViewById(R.id.school_filter_layout);
        filterLayout.setOnClickListener(this);
        typeLabel = (TextView) root.findViewById(R.id.school_type_label);
        filterLabel = (TextView) root.findViewById(R.id.school_filter_label);
        schoolList = (PullToRefreshListView) root.findViewById(R.id.school_listview);
        statusText = (TextView) root.findViewById(R.id.school_gps_status);
        statusText.setOnClickListener(this);

        // Fills one row per SchoolModel; a school with no picture gets the bundled default image
        // from assets, and the price is prefixed with the yen sign.
        schoolAdapter = new AdapterUtils<SchoolModel>(activity, schools,
                R.layout.fm_kf_school_list_item) {

            @Override
            public void convert(ViewHolder holder, SchoolModel item) {
                if (!TextUtils.isEmpty(item.picture)) {
                    activity.bitmapUtils.display(
                            holder.findView(R.id.school_pic),
                            item.picture);
                } else {
                    activity.bitmapUtils.display(
                            holder.findView(R.id.school_pic),
                            "assets/kf_school_list_item_default.png");
                }

                holder.setText(R.id.school_name, ViewHolder.TEXT, item.name);
                holder.setText(R.id.school_price, ViewHolder.TEXT,
                        "\u00a5" + item.price);
                holder.setText(R.id.shop_distance, ViewHolder.TEXT, item.distance);
                holder.setValue(R.id.school_seats, item.seats);
            }

        };
        schoolList.setAdapter(schoolAdapter);
        schoolList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down always restarts at page 1.
                page = 1;
                requestSchools(page);

                schoolList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pulling up asks for the page after the last one asked for; the field is raised
                // before the request so the callbacks can lower it again.
                page++;
                requestSchools(page);

                schoolList.onRefreshComplete();
            }
        });
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int index,
                                    long id) {
                BaseFragment fragment = new FmKfSchoolDetailsFragment();
                Bundle bundle = new Bundle();
                // The details fragment gets the school id as a string under the key "school".
                bundle.putString("school",
                        "" + ((SchoolModel) schools.get(index)).id);
                fragment.setArguments(bundle);
                activity.showFragment(fragment);
            }
        });
    }

    /**
     * Posts jing as lng and wei as lat; on success the data object's myaddress string goes to the
     * status line through message 2, otherwise the server's message does. A JSONException is only
     * printed, leaving the status line unchanged.
     */
    private void requestAddress(String jing, String wei) {
        BaseParams params = new BaseParams();
        params.addBodyParameter("lng", jing);
        params.addBodyParameter("lat", wei);
        new MyToolHttp().send(HttpRequest.HttpMethod.POST, "https://www.driving-school.example/KFStudent/myAddress.do", params,
                new MyCallBack(this,
                        false) {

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
                        Log.i("tag", "经纬度地址..." + responseInfo.result.toString());
                        BaseResponser responser = new BaseResponser();
                        responser.parseResponse(responseInfo.result.toString());
                        if (BaseResponser.resultState.equals(BaseResponser.successFlag)) { // 成功
                            try {
                                JSONObject object = responser.json
                                        .getJSONObject(
                                                "data");
                                Message m = Message.obtain();
                                m.what = 2;
                                m.obj = object.optString("myaddress");
                                handler.sendMessage(m);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Message m = Message.obtain();
                            m.what = 2;
                            m.obj = BaseResponser.message;
                            handler.sendMessage(m);
                        }
                    }
                });
    }

    private void initFilters() {
        // Three fixed entries with ids 1 to 3; only the first has 1 as its third argument, the
        // others 0.
        FilterModel item = new FilterModel(1, "\u8ddd\u79bb\u6700\u8fd1", 1);
        filters.add(item);
        item = new FilterModel(2, "\u8bc4\u4ef7\u6700\u9ad8", 0);
        filters.add(item);
        item = new FilterModel(3, "\u4ef7\u683c\u6700\u4f4e", 0);
        filters.add(item);
    }

    /**
     * Closes whichever pop windows exist and puts the down arrow back on both labels; run through
     * message 55 before leaving the screen.
     */
    final void resetPopWins() {
        // the pop windows only exist once the school list has loaded
        if (typePopWin != null) {
            typePopWin.dismiss();
        }
        if (filterPopWin != null) {
            filterPopWin.dismiss();
        }
        DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow, typeLabel);
        DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow, filterLabel);
    }

    /**
     * Feeds the last known GPS fix to handleLocation at once, then asks for live GPS updates; a
     * null last fix is ignored by handleLocation.
     */
    final void locate() {
        locationManager = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        handleLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        // each locate replaces the updates of the one before
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Updates arrive at most every 3000 ms and only after at least 100 m of movement; the
        // listener is stored in the field in the same expression so later calls and onDestroyView
        // can remove it.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 100,
                locationListener = new LocationListener() {

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        // When GPS is switched on, the provider's last fix, if any, is used at
                        // once.
                        handleLocation(locationManager
                                .getLastKnownLocation(provider));
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        // A null location makes handleLocation do nothing, so the last coordinates
                        // stay in the static fields.
                        handleLocation(null);
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        handleLocation(location);
                    }
                });
    }

    /**
     * Shows the cached first page, if one was saved, without touching the page field or the pop
     * windows; a missing or empty cache leaves the list as it is.
     */
    private void loadCachedSchools() {
        CacheDataModel temp = CacheFactory.loadCache(activity,
                activity.dbUtils, CacheFactory.schoolMainListCache);
        if (temp.getValue() == null || TextUtils.isEmpty(temp.getValue()))
            return;
        FmKfSchoolMainResponser responser = new FmKfSchoolMainResponser();
        ChaoShiModel data = (ChaoShiModel) responser.parseResponse(temp
                .getValue());
        schools.clear();
        schoolAdapter.notifyDataSetChanged();
        schools.addAll(data.schools);
        schoolAdapter.notifyDataSetChanged();
    }

    /**
     * Stores a non-null fix as decimal strings and asks the server for its address; a null
     * location does nothing.
     */
    public void handleLocation(Location location) {
        if (location != null) {
            if (TextUtils.isEmpty(location.getLongitude() + "")
                    && TextUtils.isEmpty(location.getLatitude() + "")) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = "\u65e0\u6cd5\u83b7\u53d6\u5b9a\u4f4d,\u8bf7\u70b9\u51fb\u83b7\u53d6...";
                handler.sendMessage(msg);
            } else {
                // For example, longitude 121.5 and latitude 31.2 become "121.5" and "31.2", the
                // same strings later sent as lng and lat.
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                Log.i("tag", "CACHE_JING..." + longitude);
                Log.i("tag", "CACHE_WEI..." + latitude);
                requestAddress(longitude,
                        latitude);
            }
        }
    }

    @Override
    public boolean onBackPressed() {

        // Message 55 is handled after goBack has been called, so the pop windows are closed once
        // the fragment has already been asked to leave.
        Message m = Message.obtain();
        m.what = 55;
        handler.sendMessage(m);
        activity.goBack();
        return false;
    }

    @Override
    protected void lazyLoad() {
        // The request is sent first and the cache read right after, so cached rows fill the list
        // until a successful page-1 answer replaces them.
        requestSchools(page);
        loadCachedSchools();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Does nothing until a list load has built the pop windows.
            case R.id.school_type_layout:
                if (typePopWin == null) {
                    break;
                }
                DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow_reverse, typeLabel);
                // Closing the other window through a message means it is closed after this window
                // has been shown.
                Message m1 = Message.obtain();
                m1.what = 22;
                handler.sendMessage(m1);
                // Size and position are set on every opening: full width and height, dropped 5
                // pixels below the header layout.
                typePopWin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                typePopWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                typePopWin.showAsDropDown(typeLayout,0,5);
                break;

            case R.id.school_filter_layout:
                if (filterPopWin == null) {
                    break;
                }
                DrawableUtils.setRightDrawable(activity, R.drawable.icon_bottom_arrow_reverse, filterLabel);
                Message m2 = Message.obtain();
                m2.what = 11;
                handler.sendMessage(m2);
                filterPopWin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                filterPopWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                filterPopWin.showAsDropDown(filterLayout,0,5);
                break;

            // Tapping the status line tries to locate again, for example after the device could
            // not get a fix.
            case R.id.school_gps_status:
                locate();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFilters();
        // a market opened anew starts without the filter chosen last time, as its labels do
        districtCode = "";
        typeCode = "";
        // Runs on every creation, before any view exists; the filter entries are built here so
        // they are ready when the pop windows are first made.
        GpsUtils.promptEnableGps(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fm_kf_school_main_layout,
                container, false);
        setTitleText(fragmentView, "驾校超市");
        // The right button closes both pop windows and leaves the screen, as onBackPressed does.
        setRightButton(fragmentView, "", new TitleOnClickListener() {

            @Override
            public void onTitleClick(View v) {
                Message m = Message.obtain();
                m.what = 55;
                handler.sendMessage(m);
                activity.goBack();
            }
        });
        setLeftButton(fragmentView, R.string.locate, R.drawable.common_nav_bar_icon_gps,
                new TitleOnClickListener() {

                    @Override
                    public void onTitleClick(View v) {
                        Message m = Message.obtain();
                        m.what = 55;
                        handler.sendMessage(m);

                        // Without stored coordinates this only tries to locate again; with them it
                        // opens the map fragment, passing the coordinates as "jing" and "wei".
                        if (TextUtils.isEmpty(longitude)
                                || TextUtils.isEmpty(latitude)) {
                            locate();
                        } else {
                            BaseFragment fragment = new FmKfSchoolMapFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("jing",
                                    longitude);
                            bundle.putString("wei",
                                    latitude);
                            fragment.setArguments(bundle);
                            activity.showFragment(fragment);
                        }
                    }
                });
        // Views and the adapter must exist before locate, because a last known fix sends message
        // 2, which writes to statusText.
        initViews(fragmentView);

        // 获取当前地址gps位置
        locate();
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes only the listener registered by the most recent locate, since each locate
        // removes the one before it.
        locationManager.removeUpdates(locationListener);
    }
}
