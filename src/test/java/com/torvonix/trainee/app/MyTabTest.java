/*
 * Checks the my tab and its profile screens for user 1: the school, address and countdown shown,
 * dialling the contact, opening the basic info sub-screens, and editing the nickname and address.
 * It also covers the QR code, the checks on empty input, and logging out. loggedIn and basicInfo
 * build on each other, and each waits until the loaded name is on screen. That way every test
 * starts on a page whose data has arrived. The tap, type, text, v and myTab helpers come from
 * LoginTest.
 */
package com.torvonix.trainee.app;

import static com.torvonix.trainee.app.LoginTest.myTab;
import static com.torvonix.trainee.app.LoginTest.tap;
import static com.torvonix.trainee.app.LoginTest.text;
import static com.torvonix.trainee.app.LoginTest.type;
import static com.torvonix.trainee.app.LoginTest.v;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.FmMyMainFragment;
import com.torvonix.trainee.app.my.info.FmMyBaicInfoFragment;
import com.torvonix.trainee.app.my.info.FmMyInfoAdrFragment;
import com.torvonix.trainee.app.my.info.FmMyInfoCodeFragment;
import com.torvonix.trainee.app.my.info.account.FmMyAccountMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The my tab, basic info, nickname, address, QR code and logout, for user 1 logged in. */
public class MyTabTest extends AppTest {

    private MainActivity loggedIn() {
        // Logging in comes before launch, so the tab opens already logged in. The wait on 小张 means
        // the user's data request has returned.
        loginAs("1", "13800138000");
        MainActivity main = myTab(launch());
        waitFor(() -> shown(main).contains("小张"));
        return main;
    }

    private MainActivity basicInfo() throws Exception {
        MainActivity main = loggedIn();
        tap(main, R.id.infoTextView);
        // The fragment appears before its profile loads, so the wait needs both the fragment and
        // its name row holding 小张.
        waitFor(() -> main.getTopFragment() instanceof FmMyBaicInfoFragment && text(main, R.id.txt_info_name).equals("小张"));
        return main;
    }

    @Test
    public void myTabShowsTheUserAndCallsTheContactPhone() throws Exception {
        MainActivity main = loggedIn();
        String shown = shown(main);
        assertTrue(shown, shown.contains("顺达驾校") && shown.contains("郑州市金水区文化路1号")
                && shown.contains("离您开车上路还有30天的时间"));
        assertEquals(40, ((SeekBar) v(main, R.id.seekBar1)).getProgress());
        assertFalse(shown.contains("您尚未报名学车"));
        tap(main, R.id.layout10);
        // nextStarted returns the intent the contact row started; its data is the dial URI with
        // the school's number.
        assertEquals("tel:037112345678", nextStarted(main).getDataString());
    }

    @Test
    public void basicInfoOpensItsScreens() throws Exception {
        MainActivity main = basicInfo();
        // rows and screens are parallel arrays: tapping rows[i] must put screens[i] on top at
        // once, since the check right after the tap does not wait.
        int[] rows = {R.id.layout_code, R.id.txt_info_addr, R.id.txt_info_account};
        Class<?>[] screens = {FmMyInfoCodeFragment.class, FmMyInfoAdrFragment.class, FmMyAccountMainFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            assertEquals(screens[i], main.getTopFragment().getClass());
            // Each pass goes back and waits for the basic info screen, so the next row is tapped
            // on that screen.
            main.goBack();
            waitFor(() -> main.getTopFragment() instanceof FmMyBaicInfoFragment);
        }
    }

    @Test
    public void newNicknameShowsOnTheMyTab() throws Exception {
        MainActivity main = basicInfo();
        tap(main, R.id.layout_name);
        // The nickname editor uses the field id et_phonenum and opens holding the current name.
        assertEquals("小张", text(main, R.id.et_phonenum));
        type(main, R.id.et_phonenum, "大张");
        tap(main, R.id.btnLeft);
        waitFor(() -> main.getTopFragment() instanceof FmMyBaicInfoFragment && text(main, R.id.txt_info_name).equals("大张"));
        main.goBack();
        // After going back, the my tab itself must show the changed nickname, not only the basic
        // info screen.
        waitFor(() -> shown(main).contains("大张"));
    }

    @Test
    public void savedAddressComesBack() throws Exception {
        MainActivity main = basicInfo();
        tap(main, R.id.txt_info_addr);
        // fields and values are parallel: each value is typed into its field, then btnLeft saves
        // the form.
        int[] fields = {R.id.name, R.id.phone, R.id.region, R.id.postcode, R.id.address};
        String[] values = {"张三", "13800138000", "河南郑州", "450000", "文化路1号"};
        for (int i = 0; i < fields.length; i++) type(main, fields[i], values[i]);
        tap(main, R.id.btnLeft);
        waitFor(() -> main.getTopFragment() instanceof FmMyBaicInfoFragment);
        tap(main, R.id.txt_info_addr);
        // Reopening loads the address from the server, so the test waits until the last field,
        // address, holds its value before comparing all five.
        waitFor(() -> text(main, R.id.address).equals("文化路1号"));
        for (int i = 0; i < fields.length; i++) assertEquals(values[i], text(main, fields[i]));
    }

    @Test
    public void qrCodeShowsTheUsersImage() throws Exception {
        MainActivity main = basicInfo();
        tap(main, R.id.layout_code);
        assertNotNull(((ImageView) v(main, R.id.qr_code)).getDrawable());
    }

    @Test
    public void logoutShowsLoggedOutAndLoginKeepsThePhone() throws Exception {
        MainActivity main = loggedIn();
        tap(main, R.id.layout11);
        // layout11 opens the settings screen, whose exit button logs out and returns to the my
        // tab.
        tap(main, R.id.btn_setting_exit);
        assertTrue(main.getTopFragment() instanceof FmMyMainFragment);
        String shown = shown(main);
        assertTrue(shown.contains("您尚未报名学车"));
        assertFalse(shown, shown.contains("顺达驾校") || shown.contains("郑州市金水区文化路1号"));
        assertEquals(0, ((SeekBar) v(main, R.id.seekBar1)).getProgress());
        // Logged out, the level box has no background and the progress bar is back at 0.
        assertNull(v(main, R.id.levelBox1).getBackground());
        assertFalse(UserInfo.isLogin);
        assertEquals("", SharePreferenceUtils.getString(main, "shareperference_logoname"));
        tap(main, R.id.layout8);
        assertTrue(main.getTopFragment() instanceof FmKfLoginFragment);
        // The login screen opened from layout8 still fills in the phone of the user who logged
        // out, even though the saved login name is now empty.
        assertEquals("13800138000", text(main, R.id.edit_login_phone));
    }

    @Test
    public void profileChecksAndPlaceholders() throws Exception {
        // An empty twocode for user 1 makes the QR screen show no image, only the background of
        // its ImageView.
        server.state.find("users", 1).put("twocode", "");
        MainActivity main = basicInfo();
        tap(main, R.id.layout_code);
        assertNull(((ImageView) v(main, R.id.qr_code)).getDrawable());
        assertNotNull(v(main, R.id.qr_code).getBackground());
        main.goBack();
        tap(main, R.id.layout_name);
        // A single space counts as an empty name and brings up the toast.
        type(main, R.id.et_phonenum, " ");
        tap(main, R.id.btnLeft);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        main.goBack();
        tap(main, R.id.txt_info_addr);
        // The address form checks the name before the phone. Empty, it reports the name; once a
        // name is typed, it reports the phone.
        tap(main, R.id.btnLeft);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(main, R.id.name, "张三");
        tap(main, R.id.btnLeft);
        assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
        // right_textview asks before dropping the edit, and the positive button returns to basic
        // info.
        tap(main, R.id.right_textview);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要放弃此次编辑", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getTopFragment() instanceof FmMyBaicInfoFragment);
    }
}
