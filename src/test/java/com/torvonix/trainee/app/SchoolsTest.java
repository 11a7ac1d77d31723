/*
 * Covers the school market and a school's pages. The market pages, filters and sorts its list,
 * shows the user's address and a map of nearby schools, and shows its cached list when the server
 * cannot be reached. The details page supports calling, enrolling, the map, photos, intro and
 * comments. It also checks that school screens remove their GPS listeners when left. The static
 * helpers set the location, find views in the top fragment, drive pulls, read popups, and open the
 * market or details screens. Each waits until its screen has loaded.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.torvonix.trainee.app.baoming.FmKfEnrollMainFragment;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.school.FmKfSchoolMainFragment;
import com.torvonix.trainee.app.widget.ViewFlow.ViewFlow;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import trainee.server.StubServer;

@Config(qualifiers = "w360dp-h1000dp")
public class SchoolsTest extends AppTest {

    /**
     * Without this reset, a district or sort chosen in one test would narrow the next test's list.
     */
    @Before
    public void freshStatics() throws Exception {
        // the market keeps its filter and position in statics
        FmKfSchoolMainFragment.districtCode = FmKfSchoolMainFragment.typeCode = "";
        FmKfSchoolMainFragment.longitude = FmKfSchoolMainFragment.latitude = "";
    }

    /** GPS on or off, the user standing in 金水区 near 顺达驾校. */
    static void locate(boolean gps) {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(34.7570);
        l.setLongitude(113.6600);
        // The last known GPS position is set, so code that asks for it gets the point without any
        // location update.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    static <T extends View> T find(MainActivity main, int id) {
        // Looks only under the top fragment's view, so the same id in a fragment below it is never
        // matched.
        return main.getTopFragment().getView().findViewById(id);
    }

    static void waitShown(MainActivity main, String text) {
        waitFor(() -> shown(main).contains(text));
    }

    /**
     * Sends DOWN, MOVE and UP straight to onTouchEvent at x 0. Going from 300 to 50 is an upward
     * drag of 250 px, which asks for the next page.
     */
    static void pull(PullToRefreshBase<?> v, float from, float to) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, to, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, to, 0));
    }

    static View popup() {
        // The popup is the latest PopupWindow shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps row i of the popup shown last. */
    static void choose(int i) {
        ListView lv = popup().findViewById(R.id.popwin_filter_listview);
        // Row i is built from the adapter with no recycled view, and that new view is clicked. So
        // the click must come from a listener set in getView.
        lv.getAdapter().getView(i, null, lv).performClick();
    }

    /** Home -> 更多驾校. */
    static MainActivity openMarket() {
        MainActivity main = launch();
        waitShown(main, "顺达驾校");
        main.findViewById(R.id.fragment_home_school_entry).performClick();
        // ¥4200 on screen means the market list has loaded.
        waitShown(main, "¥4200");
        return main;
    }

    /** Home -> featured school 顺达驾校 -> its details. */
    static MainActivity openDetails() {
        locate(true);
        MainActivity main = launch();
        waitShown(main, "顺达驾校");
        GridView grid = main.findViewById(R.id.fragment_home_school_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitShown(main, "郑州市金水区花园路88号");
        return main;
    }

    @Test
    public void marketPagesAndOpensASchool() {
        MainActivity main = openMarket();
        String s = shown(main);
        // The first page ends before 金路驾校, which only arrives with the next page.
        assertTrue(s, s.contains("驾校超市") && s.contains("安行驾校 | ¥3500 | 剩余名额  | 8") && !s.contains("金路驾校"));
        // The offline pull fails; the second pull must ask for the same page again to bring 金路驾校.
        offline(() -> pull(find(main, R.id.school_listview), 300, 50)); // the page that failed is asked for again
        pull(find(main, R.id.school_listview), 300, 50);
        waitShown(main, "金路驾校");
        ((PullToRefreshListView) find(main, R.id.school_listview)).getRefreshableView().performItemClick(null, 3, 3);
        waitShown(main, "郑州市金水区东风路9号");
        assertTrue(shown(main).contains("驾校详情"));
    }

    @Test
    public void aFailedReloadOfHomeKeepsItsSchoolsOpening() {
        MainActivity main = openDetails();
        main.onBackPressed();
        // From here the home request fails. Switching to rbThree and back to rbOne reloads home,
        // which then only toasts. The grid keeps its earlier schools, and its first cell still
        // opens the details page.
        server.route("getIndex.do", (p, s) -> StubServer.fail("系统维护中"));
        main.findViewById(R.id.rbThree).performClick();
        main.findViewById(R.id.rbOne).performClick();
        waitFor(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
        GridView grid = main.findViewById(R.id.fragment_home_school_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitShown(main, "郑州市金水区花园路88号");
    }

    @Test
    public void schoolScreensLetGoOfTheGpsWhenLeft() {
        ShadowLocationManager gps = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        MainActivity main = openDetails();
        // The details page holds exactly one location listener while shown and none after going
        // back.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        main.onBackPressed();
        assertEquals(0, gps.getLocationUpdateListeners().size());
        main.findViewById(R.id.fragment_home_school_entry).performClick();
        waitShown(main, "¥4200");
        find(main, R.id.school_gps_status).performClick();
        find(main, R.id.school_gps_status).performClick();
        // After two taps on the GPS status the market holds one listener, and going back removes
        // it.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        main.onBackPressed();
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void districtAndSortReloadTheList() {
        MainActivity main = openMarket();
        find(main, R.id.school_type_layout).performClick();
        // Row 0 of the type popup filters the list: 金路驾校 appears and 安行驾校 goes.
        choose(0);
        waitFor(() -> shown(main).contains("金路驾校") && !shown(main).contains("安行驾校"));
        find(main, R.id.school_filter_layout).performClick();
        // Row 2 of the sort popup orders by lowest price, so ¥0 comes before ¥3800. The header
        // then shows 金水区 | 价格最低.
        choose(2);
        waitFor(() -> shown(main).indexOf("¥0") < shown(main).indexOf("¥3800"));
        assertTrue(shown(main), shown(main).contains("金水区 | 价格最低"));
    }

    @Test
    public void locateMeShowsMyAddress() {
        locate(true);
        MainActivity main = openMarket();
        waitShown(main, "郑州市金水区");
        // With GPS on at the position set by locate, the list shows 顺达驾校 0.5 km away.
        assertTrue(shown(main), shown(main).contains("0.5km"));
    }

    @Test
    public void mapAroundMeShowsTheSchoolsNearby() {
        locate(true);
        MainActivity main = openMarket();
        find(main, R.id.btnLeft).performClick();
        waitShown(main, "附近驾校");
        BaiduMap map = ((MapView) find(main, R.id.mapView)).getMap();
        // The map waits for three markers; the nearby-schools map leaves out 通途驾校.
        waitFor(() -> map.getOverlays().size() == 3); // 通途驾校 is 7 km away
        // The map centres on the latitude set by locate.
        assertEquals(34.757, map.getCenter().latitude, 1e-6);
        map.getOnMarkerClickListener().onMarkerClick((Marker) map.getOverlays().get(0));
        // Clicking the first marker opens a popup with the school's name, price and distance.
        assertEquals("[顺达驾校, ￥3800, 0.5km]", texts(popup()).toString());
    }

    @Test
    public void detailsShowTheSchoolCallAndEnrol() {
        loginAs("1", "13800138000");
        MainActivity main = openDetails();
        String s = shown(main);
        for (String t : new String[] {"驾校详情", "累计培训学员1200人", "顺达驾校成立于2005年", "班车接送", "周末班", "小王", "小孙",
                "查看全部评论(6)"}) {
            assertTrue(s, s.contains(t));
        }
        // Only some comments show on the details page, so 小周 is absent until the full comments
        // page pages to it.
        assertTrue(s, !s.contains("小周"));
        find(main, R.id.txt_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1000);
        Intent call = nextStarted(main);
        // Confirming the call dialog starts ACTION_CALL with the school's phone.
        assertEquals(Intent.ACTION_CALL + " tel:0371-66668888", call.getAction() + " " + call.getData());
        find(main, R.id.btn_enroll).performClick();
        waitFor(() -> main.getTopFragment() instanceof FmKfEnrollMainFragment);
        // Enrolling passes the school id "1" and its name to the enrol form as arguments.
        assertEquals("1 顺达驾校", main.getTopFragment().getArguments().getString("school") + " "
                + main.getTopFragment().getArguments().getString("schoolName"));
    }

    @Test
    public void enrolNeedsLoginAndAPriceAndTheMapAPosition() throws Exception {
        // A price of 0 and a position of 0, 0 lead to the map toast and the 暂不能支付 toast.
        server.state.find("schools", 1).put("price", 0).put("lat", 0).put("lng", 0);
        MainActivity main = openDetails();
        find(main, R.id.btn_look_map).performClick();
        assertEquals("暂无定位信息", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        find(main, R.id.btn_enroll).performClick();
        // With no one logged in, enrolling opens the login screen first.
        waitFor(() -> main.getTopFragment() instanceof FmKfLoginFragment);
        main.onBackPressed();
        // Setting loginName directly is enough for the enrol button to move on to its price check.
        UserInfo.loginName = "1";
        idleFor(1000);
        find(main, R.id.btn_enroll).performClick();
        assertEquals("暂不能支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosPageTheSchoolImages() {
        MainActivity main = openDetails();
        find(main, R.id.img_school_photo).performClick();
        waitFor(() -> main.getTopFragment().getView() != null);
        ViewFlow flow = find(main, R.id.viewflow);
        // The photo page's ViewFlow holds the school's two images.
        assertEquals(2, flow.getAdapter().getCount());
    }

    @Test
    public void introShowsTheText() {
        MainActivity main = openDetails();
        find(main, R.id.btn_go_jianjie).performClick();
        waitShown(main, "驾校简介");
        assertTrue(shown(main), shown(main).contains("\t\t\t顺达驾校成立于2005年，教练经验丰富。"));
    }

    @Test
    public void commentsPageAndShowTheCachedPageFirst() {
        MainActivity main = openDetails();
        find(main, R.id.txt_comment_all).performClick();
        waitFor(() -> shown(main).contains("学员点评") && shown(main).contains("小孙"));
        assertTrue(!shown(main).contains("小周"));
        // An upward pull on the comments list loads the next page, bringing 排队有点久.
        pull(find(main, R.id.listview), 300, 50);
        waitShown(main, "排队有点久");
        main.onBackPressed();
        // The server address now points at a loopback port with nothing behind it. Reopening
        // comments must still show the first page from the earlier visit, including 教练很耐心.
        System.setProperty("trainee.server", "http://127.0.0.1:1");
        find(main, R.id.txt_comment_all).performClick();
        waitShown(main, "学员点评");
        assertTrue(shown(main), shown(main).contains("教练很耐心"));
    }

    @Test
    public void schoolMapShowsTheMarkerAndItsPopup() {
        MainActivity main = openDetails();
        find(main, R.id.btn_look_map).performClick();
        waitShown(main, "驾校地图");
        BaiduMap map = ((MapView) find(main, R.id.mapView)).getMap();
        Marker marker = (Marker) map.getOverlays().get(0);
        // The marker sits at the school's stored position.
        assertEquals("latitude: 34.7566, longitude: 113.665", marker.getPosition().toString());
        map.getOnMarkerClickListener().onMarkerClick(marker);
        assertEquals("[顺达驾校, ￥3800, 0.5km]", texts(popup()).toString());
    }

    @Test
    public void offlineTheMarketShowsItsCachedListAndAsksToLocate() {
        MainActivity main = openMarket();
        main.onBackPressed();
        // With the server unreachable, the market toasts the connection failure but still lists
        // its cached schools, including 通途驾校. It also asks the user to tap to get a location.
        System.setProperty("trainee.server", "http://127.0.0.1:1");
        main.findViewById(R.id.fragment_home_school_entry).performClick();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        String s = shown(main);
        assertTrue(s, s.contains("无法获取定位,请点击获取...") && s.contains("通途驾校"));
    }
}
