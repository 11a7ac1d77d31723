/*
 * Runs enrolment and payment. enrol opens the featured school from home, fills the enrol form and
 * submits it. payInfo then waits for the pay page that the new order opens. Each payment channel
 * (Alipay, WeChat, UnionPay) is tried for failure and success. The order the app created is read
 * back from server.state's orders list, where it is always the last element.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvonix.trainee.app.baoming.FmKfEnrollMainFragment;
import com.torvonix.trainee.app.baoming.FmKfPayInfoFragment;
import com.torvonix.trainee.app.baoming.FmKfPayResultFragment;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.home.FmKfHomeMainFragment;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Config(qualifiers = "w360dp-h1000dp")
public class PayTest extends AppTest {
    /**
     * Field order for enrol's values: value i goes into FORM[i]. Fewer values leave the later
     * fields empty. For example, two values fill only name and phone, so the ID card check fails.
     * More than eight would throw.
     */
    static final int[] FORM = {R.id.editName, R.id.editPhone, R.id.editCard, R.id.txt_class_type, R.id.txtGrade,
            R.id.txtCarType, R.id.txtTime, R.id.editJiePhone};

    /** Logged in with GPS on: home -> featured 顺达驾校 -> 报名, then submits the form with these values. */
    private MainActivity enrol(String... values) throws Exception {
        loginAs("1", "13800138000");
        // GPS is enabled on the shadow location manager before launch, so the screens find it on
        // when they start.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = launch();
        waitFor(() -> shown(main).contains("顺达驾校"));
        GridView grid = main.findViewById(R.id.fragment_home_school_grid);
        // The first cell of the home grid is the featured school 顺达驾校.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitFor(() -> shown(main).contains("累计培训学员"));
        main.getTopFragment().getView().findViewById(R.id.btn_enroll).performClick();
        waitFor(() -> main.getTopFragment() instanceof FmKfEnrollMainFragment);
        BaseFragment enrol = main.getTopFragment();
        assertTrue(shown(main).contains("报名 | 报考驾校 | 顺达驾校"));
        // Every field, editable or a choice label, is a TextView, so setText fills them all the
        // same way without opening any picker.
        for (int i = 0; i < values.length; i++) ((TextView) enrol.getView().findViewById(FORM[i])).setText(values[i]);
        // Submits without waiting; callers wait for whatever screen the submit should lead to.
        enrol.getView().findViewById(R.id.btn_up_pay).performClick();
        return main;
    }

    private MainActivity payInfo(String introducer) throws Exception {
        // An empty introducer leaves the page showing 暂无介绍人 and the full fee.
        MainActivity main = enrol("李明", "13900139000", "410105199001011234", "普通班", "C1", "手动挡", "周末", introducer);
        waitFor(() -> main.getTopFragment() instanceof FmKfPayInfoFragment);
        return main;
    }

    private static void pay(MainActivity main, int button) {
        main.getTopFragment().getView().findViewById(button).performClick();
    }

    /** Builds the activity the given one started last. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        // Reads the started activity's class name from the intent, then builds and sets up that
        // activity with the same intent. The short idle lets its first posted work run.
        Intent intent = nextStarted(from);
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(10);
        return started;
    }

    private static JSONObject order() throws Exception {
        // The last entry of orders is the order made by this test's enrolment.
        return server.state.list("orders").getJSONObject(server.state.list("orders").length() - 1);
    }

    @Test
    public void enrolCreatesTheOrderAndOpensItsPayPage() throws Exception {
        String screen = shown(payInfo(""));
        for (String text : new String[] {"报名支付", "李明", "13900139000", "410105199001011234", "顺达驾校", "普通班", "C1",
                "手动挡", "周末", "暂无介绍人", "待付报名费3800元"}) {
            assertTrue(screen, screen.contains(text));
        }
        // The order belongs to user 1 and stays unpaid until the server's notify_url call.
        assertEquals(1, order().getInt("user"));
        assertEquals(0, order().getInt("ispay"));
    }

    @Test
    public void payPageShowsTheIntroducerDiscount() throws Exception {
        String screen = shown(payInfo("13800138000"));
        // The introducer 13800138000 is accepted, taking 200 off: 3800 - 200 = 3600, which is also
        // the stored money.
        assertTrue(screen, screen.contains("成功添加介绍人 | -200元") && screen.contains("待付报名费3600元"));
        assertEquals(3600, order().getInt("money"));
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestPays() throws Exception {
        MainActivity main = payInfo("");
        pay(main, R.id.fm_kf_baoming_btn_alipay);
        waitFor(() -> main.getTopFragment() instanceof FmKfPayResultFragment);
        assertTrue(shown(main), shown(main).contains("支付失败"));
        main.onBackPressed();
        assertTrue(main.getTopFragment() instanceof FmKfPayInfoFragment);

        // With status "9000" set before the second try, the result page shows success; the first
        // try without it showed 支付失败.
        PayTask.setNextResultStatus("9000");
        pay(main, R.id.fm_kf_baoming_btn_alipay);
        waitFor(() -> main.getTopFragment() instanceof FmKfPayResultFragment);
        assertTrue(shown(main), shown(main).contains("恭喜您支付成功"));
        // Alipay's own call to notify_url marks the order paid
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("trainee.server") + "/Student/notify_url.do").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("out_trade_no=" + order().getString("no")).getBytes());
        }
        // getResponseCode sends the request and blocks for the reply, so ispay is read after the
        // server handled it.
        assertEquals(HttpURLConnection.HTTP_OK, http.getResponseCode());
        assertEquals(1, order().getInt("ispay"));
    }

    @Test
    public void wechatAnswersUnpaidUnlessTheTestPays() throws Exception {
        MainActivity main = payInfo("");
        WXAPIFactory.setInstalled(true);
        pay(main, R.id.fm_kf_baoming_btn_wxpay);
        waitFor(() -> "跳转微信支付".equals(ShadowToast.getTextOfLatestToast()));
        // The main activity starts one activity, which starts the result activity, so the text is
        // read from the second built activity.
        assertTrue(shown(next(next(main))).contains("支付失败"));

        WXAPIFactory.setNextErrCode(0);
        pay(main, R.id.fm_kf_baoming_btn_wxpay);
        // A start is queued only after the pay request returns, so the test waits for it before
        // building the chain.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity result = next(next(main));
        WXAPIFactory.setInstalled(false);
        assertTrue(shown(result).contains("支付结果 | 恭喜您支付成功"));
        result.findViewById(R.id.home).performClick();
        // The home button on the result activity starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(result).getComponent().getClassName());
    }

    @Test
    public void unionPayReportsFailureInTheResultAndADialog() throws Exception {
        MainActivity main = payInfo("");
        pay(main, R.id.fm_kf_baoming_btn_unionpay);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity upPay = next(main);
        // A failed UnionPay payment is reported twice, in a dialog on the started activity and in
        // the result activity that follows it.
        assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(shown(next(upPay)).contains("支付失败"));
    }

    @Test
    public void paymentResultDialsTheServiceAndGoesBackToTheTabs() throws Exception {
        MainActivity main = payInfo("");
        PayTask.setNextResultStatus("9000");
        pay(main, R.id.fm_kf_baoming_btn_alipay);
        waitFor(() -> main.getTopFragment() instanceof FmKfPayResultFragment);
        // The success page draws its status icon from oppt_success.
        assertEquals(R.drawable.oppt_success, shadowOf(main.findViewById(R.id.status_icon).getBackground()).getCreatedFromResId());
        main.getTopFragment().getView().findViewById(R.id.order_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        // The confirm dialog's positive button dials the service number.
        assertEquals("tel:400-000-0000", nextStarted(main).getData().toString());
        main.getTopFragment().getView().findViewById(R.id.right_textview).performClick();
        // right_textview on the result page goes back to the home screen.
        assertTrue(main.getTopFragment() instanceof FmKfHomeMainFragment);
    }

    @Test
    public void enrolAndPayRules() throws Exception {
        // Only name and phone are filled, so submission stops with the ID card toast and no pay
        // page.
        enrol("李明", "13900139000");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // 13700000000 is not accepted as an introducer, so no discount line appears and 暂无介绍人
        // stays.
        MainActivity main = payInfo("13700000000");
        assertTrue(shown(main).contains("暂无介绍人"));
        // Status "8000" yields the toast 支付结果确认中 instead of a result page.
        PayTask.setNextResultStatus("8000");
        pay(main, R.id.fm_kf_baoming_btn_alipay);
        waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        pay(main, R.id.fm_kf_baoming_btn_wxpay);
        // WeChat is not marked installed here, so the WeChat button only toasts.
        waitFor(() -> "请检查是否安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // A "cancel" result from UnionPay shows 用户取消了支付 in the dialog.
        UPPayAssistEx.setNextPayResult("cancel");
        pay(main, R.id.fm_kf_baoming_btn_unionpay);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main);
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
