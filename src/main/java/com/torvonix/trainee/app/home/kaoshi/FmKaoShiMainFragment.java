/*
 * Shows the exam home screen: a WebView loads an exam page chosen by subject, and a segmented
 * control switches subjects by reloading it. onCreate reads the stored login name as a numeric
 * user id and reads the device IMEI, and onCreateView builds the views and loads subject 1.
 * Navigations inside the page are caught by MyWebViewClient, which tests the URL against fixed
 * substrings in order and opens the first matching fragment with the URL in its arguments, or else
 * loads the URL in place. The shared Bundle b and commOneFragment are made in onCreateView and
 * cleared in onDestroyView, so link handling relies on a live view.
 */
package com.torvonix.trainee.app.home.kaoshi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.utils.ManagerUtils;
import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.home.kaoshi.dacuo.FmDaCuoFragment;
import com.torvonix.trainee.app.home.kaoshi.dadui.FmDaDuiFragment;
import com.torvonix.trainee.app.home.kaoshi.jieshao.FmJieShaoiFragment;
import com.torvonix.trainee.app.home.kaoshi.jilu.FmJiLuFragment;
import com.torvonix.trainee.app.home.kaoshi.km23.FmKm2MjMainFragment;
import com.torvonix.trainee.app.home.kaoshi.km23.FmKmMu2CommOneFragment;
import com.torvonix.trainee.app.home.kaoshi.lxtongji.FmLianXTongJiFragment;
import com.torvonix.trainee.app.home.kaoshi.moni.FmMoNiFragment;
import com.torvonix.trainee.app.home.kaoshi.shoucang.FmShouCangFragment;
import com.torvonix.trainee.app.home.kaoshi.shunxu.FmShunXuFragment;
import com.torvonix.trainee.app.home.kaoshi.suiji.FmSuiJiFragment;
import com.torvonix.trainee.app.home.kaoshi.weiz.FmWeiZuoFragment;
import com.torvonix.trainee.app.home.kaoshi.zhangjie.FmKsZhangJieFragment;
import com.torvonix.trainee.app.home.kaoshi.zhuanxiang.FmZXiangFragment;
import com.torvonix.trainee.app.widget.SegmentedLabel;

/**
 * 考试主页
 */

public class FmKaoShiMainFragment extends BaseFragment {
    WebView webView = null;//显示考试主页面
    private SegmentedLabel segmentedLabel = null;//科目切换
    int user = -1;//用户ID
    String imei = null;//用户IMEI
    /**
     * Every openFragment call and both MJ branches write into this one Bundle instead of a fresh
     * one, so each navigation overwrites "url", and the MJ branches, which set only "url", leave
     * any "title" from an earlier topic in place.
     */
    Bundle b = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing login name leaves user at -1, which is then sent as "user=-1" for
        // subjects 1 and 4.
        String logname = SharePreferenceUtils.getString(activity, "shareperference_logoname");
        if (TextUtils.isEmpty(logname)) {
            user = -1;
        } else {
            // Integer.parseInt needs a plain decimal string: a stored "12" gives user 12, while a
            // non-numeric name such as "abc" throws NumberFormatException here.
            user = Integer.parseInt(logname);
        }
        // Read once per fragment creation; only subjects 1 and 4 put it into the URL.
        imei = ManagerUtils.getImei(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_home_kaoshi_main, container, false);
        // onDestroyView releases them, and a view made anew gets no onCreate first, so they are made here too
        b = new Bundle();
        commOneFragment = new FmKmMu2CommOneFragment();
        setRightButtonText(view, "");
        initViews(view);
        // The first page is loaded by a direct call, not through the check-change listener, so it
        // appears whatever the segmented control shows at start.
        loadPage(imei, user, 1);//默认加载科目一
        return view;
    }

    private void initViews(View view) {
        Log.i("tag", "用户IMEI..." + ManagerUtils.getImei(activity));
        webView = (WebView) view.findViewById(R.id.webView);
        segmentedLabel = (SegmentedLabel) view.findViewById(R.id.ks_segmented);
        // Maps each radio id to a subject: km1 and km4 send the stored imei and user, while km23
        // and km23_mj pass null and -1 because loadPage ignores them for subjects 2 and 3. Any
        // other id does nothing.
        segmentedLabel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.km1:
                        loadPage(imei, user, 1);
                        break;
                    case R.id.km4:
                        loadPage(imei, user, 4);
                        break;
                    case R.id.km23:
                        loadPage(null, -1, 2);
                        break;
                    case R.id.km23_mj:
                        loadPage(null, -1, 3);
                        break;
                }
            }
        });
    }

    /**
     * subject selects the page: 2 and 3 load fixed URLs and ignore imei and user, and any other
     * value builds the main exam URL for that subject. For example, imei "abc", user 12 and subject 4
     * give URL_KAOSHI_MAIN + "appmark=abc&user=12&subject=4". A null imei is appended as the text
     * "null".
     */
    private void loadPage(String imei, int user, int subject) {
        // The settings are applied again on every subject switch. Wide viewport together with
        // overview mode fits the page to the screen width, and the zoom settings let the user zoom
        // in.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (subject == 2) {
            webView.loadUrl(BaseParams.URL_KAOSHI_KM23);
        } else if (subject == 3) {
            webView.loadUrl(BaseParams.URL_KAOSHI_KM23_MJ);
        } else {
            webView.loadUrl(BaseParams.URL_KAOSHI_MAIN + "appmark=" + imei + "&user=" + user + "&subject=" + subject);
        }
        // A new client replaces the previous one on every load; since each instance reads the
        // fragment's fields, they all route URLs the same way.
        webView.setWebViewClient(new MyWebViewClient());
    }


    /**
     * Inner, not static, so it reads the fragment's b, commOneFragment, activity and webView at
     * the moment of each navigation.
     */
    class MyWebViewClient extends WebViewClient {
        /**
         * Puts the URL and the display title into the shared Bundle, attaches it to the given
         * fragment, and asks the host activity to show it. All km2 and km3 topic pages pass the
         * same commOneFragment instance, so they reuse one fragment object.
         */
        private void openFragment(String name, String url, BaseFragment fragment) {
            b.putString("url", url);
            b.putString("title", name);
            fragment.setArguments(b);
            activity.showFragment(fragment);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("tag", "考试主页（跳转）..." + url);
            // The first matching branch wins, so order matters: the specific "noquestion1" is
            // tested before the broader "noquestion".
            if (url.contains("toPTChapterPrictice")) {//章节练习
                FmKsZhangJieFragment f = new FmKsZhangJieFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("level=5")) {//顺序练习
                FmShunXuFragment f = new FmShunXuFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("level=4")) {//随机练习
                FmSuiJiFragment f = new FmSuiJiFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("toPTSpecialPrictice")) {//专项练习
                FmZXiangFragment f = new FmZXiangFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("toPPMNKS")) {//模拟考试
                FmMoNiFragment f = new FmMoNiFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("sub1") || url.contains("sub4")) {//查看科目一、科目四的考试介绍
                FmJieShaoiFragment f = new FmJieShaoiFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("toPTExamRecord")) {//练习记录
                FmJiLuFragment f = new FmJiLuFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("toPracticeSta")) {//练习统计
                FmLianXTongJiFragment f = new FmLianXTongJiFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("toPTCollectionList")) {//收藏(的试题)
                FmShouCangFragment f = new FmShouCangFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("noquestion1")) {//没有答对的试题
                FmDaDuiFragment f = new FmDaDuiFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("level=9") || url.contains("noquestion")) {//未做(的试题)
                FmWeiZuoFragment f = new FmWeiZuoFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("toPTErrorList")) {//答错(的试题)
                FmDaCuoFragment f = new FmDaCuoFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.contains("level=8")) {//答对(的试题)
                FmDaDuiFragment f = new FmDaDuiFragment();
                Bundle bd = new Bundle();
                bd.putString("url", url);
                f.setArguments(bd);
                activity.showFragment(f);
            } else if (url.equals(BaseParams.URL_KM2_RULES)) {//科目二-考规
                openFragment("科二考规", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_REVERSE_PARKING)) {
                openFragment("倒车入库", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_RAMP_START)) {
                openFragment("坡道停车起步", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_SIDE_PARKING)) {
                openFragment("侧方停车", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_CURVE_DRIVING)) {
                openFragment("曲线行驶", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_RIGHT_ANGLE_TURN)) {
                openFragment("直角转弯", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_NARROW_ROAD_U_TURN)) {
                openFragment("窄路掉头", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_EMERGENCY)) {
                openFragment("模拟紧急情况处置", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_TUNNEL)) {
                openFragment("模拟隧道驾驶", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_HIGHWAY_CARD)) {
                openFragment("模拟高速公路停车取卡", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM2_MJ)) {
                // Makes a new fragment each time but hands it the shared Bundle without setting a
                // title.
                FmKm2MjMainFragment f = new FmKm2MjMainFragment();
                b.putString("url", url);
                f.setArguments(b);
                activity.showFragment(f);
            } else if (url.contains(BaseParams.URL_KM3_RULES)) {//科目三-考规
                openFragment("科三考规", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_NIGHT_LIGHTS)) {
                openFragment("模拟夜间行驶场景灯光使用", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_PREPARE)) {
                openFragment("上车准备", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_START)) {
                openFragment("起步", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_STRAIGHT)) {
                openFragment("直线行驶", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_GEAR_SHIFT)) {
                openFragment("加减档操作", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_LANE_CHANGE)) {
                openFragment("变更车道", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_INTERSECTION)) {
                openFragment("通过路口", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_PULL_OVER)) {
                openFragment("靠边停车", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_LEFT_TURN)) {
                openFragment("路口左转弯", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_RIGHT_TURN)) {
                openFragment("路口右转弯", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_CROSSWALK)) {
                openFragment("通过人行横道线", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_SCHOOL_ZONE)) {
                openFragment("通过学校区域", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_BUS_STOP)) {
                openFragment("通过公共汽车站", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_MEETING)) {
                openFragment("会车", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_OVERTAKING)) {
                openFragment("超车", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_U_TURN)) {
                openFragment("掉头", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_NIGHT_DRIVING)) {
                openFragment("夜间行驶", url, commOneFragment);
            } else if (url.contains(BaseParams.URL_KM3_MJ)) {
                FmKm2MjMainFragment f = new FmKm2MjMainFragment();
                b.putString("url", url);
                f.setArguments(b);
                activity.showFragment(f);
            } else {
                // Since the method returns true for every URL, the WebView never follows a link by
                // itself, and this call is the only way an unmatched link opens in the same view.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Whatever the error, the page is replaced with a page bundled in the app's assets;
            // webView is the same view this client was set on by loadPage.
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.loadUrl("file:///android_asset/NetworkError.html");
        }
    }

    /**
     * Left empty because the page is already loaded in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cuts off any load still running when the fragment stops; nothing reloads it on restart,
        // so a half-loaded page stays until the subject is changed or the view is made again.
        webView.stopLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a navigation that reaches openFragment or an MJ branch needs onCreateView to
        // have run again, since both fields are null until then.
        b = null;
        commOneFragment = null;
    }

    /**
     * Set when the fragment is constructed and replaced by onCreateView each time the view is
     * built.
     */
    FmKmMu2CommOneFragment commOneFragment = new FmKmMu2CommOneFragment();

}
