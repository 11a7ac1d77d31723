/*
 * Tests the SMS-code login reached from the my tab. The tap helper resets the click throttle and
 * waits out any progress dialog, so taps in quick succession all count and each server round trip
 * ends before the next step. The code to type is read from the server's state. BookingTest reuses
 * logIn to log in partway through a test.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.torvonix.trainee.app.frame.utils.OnClickUtils;
import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.FmMyMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Login: SMS code, login from the my tab, and its checks. */
public class LoginTest extends AppTest {

    /** The view of the page on top. */
    static View v(MainActivity main, int id) {
        return main.getTopFragment().getView().findViewById(id);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) v(main, id)).getText().toString();
    }

    /** Taps a view of the top page as a user would (past the app's fast-click filter), then waits out any loading dialog. */
    static void tap(MainActivity main, int id) throws Exception {
        // Reset before every tap, not only in startServer, because each tap sets a new
        // lastClickTime.
        Field last = OnClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        v(main, id).performClick();
        // The wait lasts only while the latest dialog is a showing ProgressDialog; any other
        // dialog, or none, ends it at once.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    static void type(MainActivity main, int id, String text) {
        ((TextView) v(main, id)).setText(text);
    }

    /** Opens the my tab. */
    static MainActivity myTab(MainActivity main) {
        main.findViewById(R.id.rbFour).performClick();
        waitFor(() -> main.getTopFragment() instanceof FmMyMainFragment);
        return main;
    }

    /** Logs user 1 in from the my tab's 登录 button with the SMS code the stand-in sent. */
    static void logIn(MainActivity main) throws Exception {
        tap(main, R.id.loginButton);
        type(main, R.id.edit_login_phone, "13800138000");
        tap(main, R.id.btn_login_code);
        // A button text ending in 秒 means the countdown has started, which the test takes as the
        // code having been sent.
        waitFor(() -> text(main, R.id.btn_login_code).endsWith("秒"));
        // The code is read from the server's codes map under the phone number.
        type(main, R.id.edit_login_code, server.state.data.getJSONObject("codes").getString("13800138000"));
        tap(main, R.id.btn_login_submit);
        // Leaving the login fragment is the sign that login succeeded.
        waitFor(() -> !(main.getTopFragment() instanceof FmKfLoginFragment));
    }

    @Test
    public void logsInFromTheMyTabWithTheSmsCode() throws Exception {
        MainActivity main = myTab(launch());
        assertTrue(shown(main).contains("您尚未报名学车"));
        tap(main, R.id.layout4);
        assertTrue(main.getTopFragment() instanceof FmKfLoginFragment);
        type(main, R.id.edit_login_phone, "13800138000");
        tap(main, R.id.btn_login_code);
        waitFor(() -> text(main, R.id.btn_login_code).endsWith("秒"));
        // During the countdown the button can't be clicked; after 61 s of looper time it offers to
        // fetch a code again, and none of this logs anyone in.
        assertFalse(v(main, R.id.btn_login_code).isClickable());
        idleFor(61000);
        assertEquals("重新获取", text(main, R.id.btn_login_code));
        assertFalse(UserInfo.isLogin);
        type(main, R.id.edit_login_code, server.state.data.getJSONObject("codes").getString("13800138000"));
        tap(main, R.id.btn_login_submit);
        waitFor(() -> shown(main).contains("小张"));
        assertTrue(main.getTopFragment() instanceof FmMyMainFragment);
        // A successful login saves the user id and phone under the same preference keys that
        // loginAs writes.
        assertEquals("1", SharePreferenceUtils.getString(main, "shareperference_logoname"));
        assertEquals("13800138000", SharePreferenceUtils.getString(main, "sharepreference_phone"));
    }

    @Test
    public void refusesBadInputAndWrongCodes() throws Exception {
        MainActivity main = myTab(launch());
        tap(main, R.id.loginButton);
        // A five-digit phone fails the phone check and shows an error text.
        type(main, R.id.edit_login_phone, "12345");
        tap(main, R.id.btn_login_code);
        assertEquals("请输入正确的手机号!", text(main, R.id.txt_login_error));
        type(main, R.id.edit_login_phone, "13800138000");
        // A valid phone with no code is refused with the code error in the same view.
        tap(main, R.id.btn_login_submit);
        assertEquals("验证码错误!", text(main, R.id.txt_login_error));
        tap(main, R.id.btn_login_code);
        // A well-formed but wrong code gets the server's refusal, which shows a different message.
        type(main, R.id.edit_login_code, "000000");
        tap(main, R.id.btn_login_submit);
        waitFor(() -> text(main, R.id.txt_login_error).equals("验证码错误，请重新输入"));
        // a valid phone alone, or a refused code, logs nobody in
        assertFalse(UserInfo.isLogin);
        assertEquals("", SharePreferenceUtils.getString(main, "shareperference_logoname"));
        assertTrue(main.getTopFragment() instanceof FmKfLoginFragment);
        // after that refusal, a reply that is not JSON (a gateway's error page) logs nobody in either
        server.route("Login.do", (p, s) -> "<html>502 Bad Gateway</html>");
        // With the login route now answering HTML, parsing the reply fails and the app shows its
        // format-error text.
        tap(main, R.id.btn_login_submit);
        waitFor(() -> text(main, R.id.txt_login_error).equals("服务器返回数据格式出错"));
        assertFalse(UserInfo.isLogin);
        assertTrue(main.getTopFragment() instanceof FmKfLoginFragment);
    }
}
