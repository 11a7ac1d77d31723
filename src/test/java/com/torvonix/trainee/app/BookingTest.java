/*
 * End-to-end tests of the booking tab and the booking records, run against the server data for
 * user 1. Helpers log in, open a tab, and tap slots or dialog buttons; assertions then read the
 * visible texts and the server's state. Some tests edit that state to force cases such as a closed
 * school or a slot taken in the meantime. The tall screen qualifier keeps enough rows laid out for
 * getChildAt to reach them.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.torvonix.trainee.app.my.yueche.FmMyYcRecordPjFragment;
import com.torvonix.trainee.app.school.FmKfSchoolMapFragment3;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.torvonix.trainee.app.yche.FmKfSchoolListFragment;
import com.torvonix.trainee.app.yche.FmKfYueCheMainFragment;
import com.torvonix.trainee.app.yche.FmKfYueCheResultFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1000dp")
public class BookingTest extends AppTest {

    /**
     * JUnit runs this after AppTest's startServer. The chosen school and the school-list filters
     * live in statics, so they are cleared to stop one test's choice leaking into the next.
     */
    @Before
    public void noSchoolChosen() {
        FmKfYueCheMainFragment.schoolId = null; // statics: kept across tests
        FmKfSchoolListFragment.district = FmKfSchoolListFragment.schoolType = "";
    }

    /** Logged-in user 1 opens the booking tab (约车), GPS on or off. */
    static MainActivity openTab(boolean gps) {
        // GPS state is set before launch; with it off, the tab is expected to start the location
        // settings screen.
        SchoolsTest.locate(gps);
        loginAs("1", "13800138000");
        MainActivity main = launch();
        main.findViewById(R.id.rbTwo).performClick();
        return main;
    }

    static View find(MainActivity main, int id) {
        return main.getTopFragment().getView().findViewById(id);
    }

    /** Taps slot col of day row on the booking tab. */
    static void tapSlot(MainActivity main, int row, int col) {
        // row counts laid-out day rows of the list, and col the laid-out cells of that row's grid.
        GridView grid = ((ListView) find(main, R.id.listView)).getChildAt(row).findViewById(R.id.grid_view);
        // Passing the cell view, its position and col as the id goes through the grid's item click
        // listener the way a real tap would.
        grid.performItemClick(grid.getChildAt(col), col, col);
    }

    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** 我的 -> 约车记录. */
    static MainActivity openRecords() {
        loginAs("1", "13800138000");
        MainActivity main = launch();
        main.findViewById(R.id.rbFour).performClick();
        // The my tab builds its page asynchronously, so the records entry may not exist right
        // after the tab click.
        waitFor(() -> main.getTopFragment() != null && main.getTopFragment().getView().findViewById(R.id.layout5) != null);
        find(main, R.id.layout5).performClick();
        return main;
    }

    static ListView records(MainActivity main) {
        return ((PullToRefreshListView) find(main, R.id.lv_MyYcRecord)).getRefreshableView();
    }

    @Test
    public void bookingTabShowsCoachDaysAndSlots() {
        MainActivity main = openTab(false);
        waitFor(() -> shown(main).contains("王教练"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(main).getAction());
        String s = shown(main);
        for (String t : new String[]{"预约科目二训练", "教龄十年,耐心细致", "20", "2025-12-31", "06月02日", "10:00-12:00(已约满)", "06月03日"}) {
            assertTrue(t + " in " + s, s.contains(t));
        }
        // Row 1 is the first day; its cell 1 is the full 10:00-12:00 slot, which only brings up a
        // toast.
        tapSlot(main, 1, 1);
        idleFor(100);
        assertEquals("该时间已约满", ShadowToast.getTextOfLatestToast());
        // Choosing a slot of the second day narrows the list to that day, so the first day's
        // header disappears.
        tapSlot(main, 2, 0);
        waitFor(() -> !shown(main).contains("06月02日"));
        assertTrue(shown(main).contains("06月03日 | 08:00-10:00"));
    }

    @Test
    public void bookingTabFollowsALogin() throws Exception {
        // Starts logged out, so the tab first answers with the not-enrolled toast; after logging
        // in from the my tab, returning to the tab must load the coach and days.
        MainActivity main = launch();
        main.findViewById(R.id.rbTwo).performClick();
        waitFor(() -> "您还没有报名驾校".equals(ShadowToast.getTextOfLatestToast()));
        LoginTest.logIn(LoginTest.myTab(main));
        main.findViewById(R.id.rbTwo).performClick();
        waitFor(() -> shown(main).contains("王教练"));
        assertTrue(shown(main).contains("06月02日"));
    }

    @Test
    public void reserveShowsSuccessAndTheSlotIsBooked() {
        MainActivity main = openTab(true);
        waitFor(() -> shown(main).contains("王教练"));
        tapSlot(main, 1, 0);
        // The list shrinking to one day shows that the slot choice was taken.
        waitFor(() -> ((ListView) find(main, R.id.listView)).getCount() == 1);
        find(main, R.id.subjectText).performClick();
        assertEquals("您确定预约王教练06月02日08:00-10:00为时2小时的训练?", dialogText());
        confirm();
        waitFor(() -> main.getTopFragment() instanceof FmKfYueCheResultFragment);
        // replaceAll drops everything from the bottom navigation's first label onward, so only the
        // result page's texts are compared.
        assertEquals("返回 | 预约成功 | 恭喜您成功预约了顺达驾校 | 2025-06-02 08:00-10:00为时2个小时 | 科目二训练 | 王教练\t\t13900000001",
                shown(main).replaceAll(" \\| 首页.*", ""));
        // After leaving the result page through the title's right button, the reserved slot must
        // show the 已预约 mark.
        find(main, R.id.right_textview).performClick();
        tapSlot(main, 0, 0);
        waitFor(() -> shown(main).contains("08:00-10:00(已预约)"));
    }

    @Test
    public void chooseSchoolReloadsTheTab() {
        MainActivity main = openTab(true);
        waitFor(() -> shown(main).contains("王教练"));
        find(main, R.id.schoolLayout).performClick();
        waitFor(() -> shown(main).contains("通途驾校"));
        assertTrue(shown(main), shown(main).contains("安行驾校 | ¥3500 | 郑州市二七区大学路16号 | 通途驾校 | ¥4200 | 郑州市惠济区天河路1号 | 暂停约车"));
        ListView list = ((PullToRefreshListView) find(main, R.id.plv)).getRefreshableView();
        // Position 2 is the school marked 暂停约车, so choosing it leaves the school list on top.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(main.getTopFragment() instanceof FmKfSchoolListFragment);
        find(main, R.id.ll_type).performClick();
        ListView districts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popwin_filter_listview);
        // Clicking the view of adapter row 1 in the district popup picks that district, and the
        // reloaded list drops schools outside it.
        districts.getAdapter().getView(1, null, districts).performClick();
        waitFor(() -> !shown(main).contains("顺达驾校"));
        assertTrue(shown(main), shown(main).contains("二七区 | 筛选") && shown(main).contains("安行驾校"));
        // Position 0 of the filtered list takes bookings, so choosing it reloads the tab with that
        // school's coach.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> shown(main).contains("李教练"));
    }

    @Test
    public void lessonRecordsCancelCallAndMap() throws Exception {
        MainActivity main = openRecords();
        waitFor(() -> shown(main).contains("已完成"));
        assertTrue(shown(main), shown(main).contains("约车记录 | 2025-06-02 14:00-16:00 | 科目二(场地驾驶) | 顺达驾校 | 王教练 | 13900000001 | 已预约 | 点击取消预约 | 2025-06-01 08:00-10:00"));
        records(main).getChildAt(0).findViewById(R.id.item_tv_myYcRecord_jiaolian_tel).performClick();
        assertEquals("tel:13900000001", nextStarted(main).getData().toString());
        // Cancelling asks for confirmation first; after it, the server's slot 4 must have user
        // reset to 0.
        records(main).getChildAt(0).findViewById(R.id.item_yuche_state_btn).performClick();
        assertEquals("是否取消预约?", dialogText());
        confirm();
        waitFor(() -> shown(main).contains("已取消"));
        assertEquals(0, server.state.find("slots", 4).getInt("user"));
        // Tapping the school name opens its map page with the name passed as the name argument.
        records(main).getChildAt(0).findViewById(R.id.item_tv_myYcRecord_xuexiao).performClick();
        idleFor(100);
        assertEquals("顺达驾校", main.getTopFragment().getArguments().getString("name"));
        assertTrue(main.getTopFragment() instanceof FmKfSchoolMapFragment3);
    }

    @Test
    public void recordsEndAFailedPullAndAskForItsPageAgain() throws Exception {
        // Ten copies of record 0 with ids 3 to 12 give 12 records, more than the first page of 10.
        JSONArray all = server.state.list("reservations");
        // Each copy is parsed from the first record's text, so setting its id leaves the original
        // untouched.
        for (int id = 3; id <= 12; id++) all.put(new JSONObject(all.getJSONObject(0).toString()).put("id", id));
        MainActivity main = openRecords();
        waitFor(() -> records(main).getCount() == 10);
        PullToRefreshListView list = (PullToRefreshListView) find(main, R.id.lv_MyYcRecord);
        // The first pull for more fails while offline; the second, back online, must ask for the
        // same page again and bring the count to 12.
        offline(() -> MessagesTest.pull(list, -300));
        MessagesTest.pull(list, -300);
        waitFor(() -> records(main).getCount() == 12);
    }

    @Test
    public void reviewMarksTheRecordReviewed() throws Exception {
        MainActivity main = openRecords();
        waitFor(() -> shown(main).contains("点击评价"));
        // Row 1 is the finished record, whose button offers a review.
        records(main).getChildAt(1).findViewById(R.id.item_yuche_state_btn).performClick();
        idleFor(100);
        assertTrue(main.getTopFragment() instanceof FmMyYcRecordPjFragment);
        find(main, R.id.btn_submit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) find(main, R.id.edit_content)).setText("教练很耐心");
        find(main, R.id.btn_submit).performClick();
        waitFor(() -> shown(main).contains("已评价"));
        assertEquals("教练很耐心", server.state.find("reservations", 1).getString("content"));
    }

    @Test
    public void serverRefusals() throws Exception {
        // a school taking no bookings: the message, and another school can still be chosen
        server.state.find("trainees", 1).put("school", 3);
        // Enrolling the user in school 3, which takes no bookings, makes the tab show the refusal
        // while still offering to choose a school.
        MainActivity closed = openTab(true);
        waitFor(() -> "该驾校暂未开放约车,请重新选择驾校".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(closed).contains("选择驾校"));

        // a slot taken by someone else between the tap and the confirmation
        server.state.find("trainees", 1).put("school", 1);
        MainActivity main = openTab(true);
        waitFor(() -> shown(main).contains("王教练"));
        tapSlot(main, 1, 0);
        waitFor(() -> ((ListView) find(main, R.id.listView)).getCount() == 1);
        // Giving slot 2 to user 9 between the tap and the confirmation makes the server refuse the
        // booking, which the app shows as a dialog.
        server.state.find("slots", 2).put("user", 9);
        find(main, R.id.subjectText).performClick();
        confirm();
        waitFor(() -> dialogText().equals("该时段已被预约,请选择其他时段"));
    }
}
