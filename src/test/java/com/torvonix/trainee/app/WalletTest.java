/*
 * Exercises the balance page, the withdrawal flow, the withdrawal accounts list and the order list
 * against the test server. Each test logs in as user 1 through open() and pushes one fragment on
 * MainActivity. It then drives the screen with tap, type, chooser and choose, and reads results
 * from the shown text and the latest toast. Tests edit server.state and swap routes with
 * server.route mid-flow, so a changed balance, extra records or a failing reply can be seen taking
 * effect. UserInfo's static fields carry state between screens and between tests, so they are
 * cleared or set by hand before launch.
 */
package com.torvonix.trainee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.utils.ProvingCode;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.FmMyYeFragment;
import com.torvonix.trainee.app.my.FmOrderRecordFragment;
import com.torvonix.trainee.app.my.info.account.FmAccountAddOneFragment;
import com.torvonix.trainee.app.my.info.account.FmMyAccountMainFragment;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import trainee.server.StubServer;
import trainee.server.WalletRoutes;

/** Balance, withdrawal, accounts and orders (my tab rows and 个人信息 -> accounts), against the stand-in server. */
@Config(qualifiers = "w360dp-h1000dp")
public class WalletTest extends AppTest {

    /** Logged in as user 1, the screen pushed as its caller does. */
    private MainActivity open(BaseFragment screen) throws Exception {
        // UserInfo.withdrawAccount is static and outlives a test, so it is cleared here; a
        // leftover value would prefill the account on the withdrawal page.
        loginAs("1", "13800138000");
        UserInfo.withdrawAccount = null;
        MainActivity main = launch();
        main.startFragment(screen);
        return main;
    }

    private static View view(MainActivity main, int id) {
        // Looks only inside the top fragment's view, so the id must belong to the screen currently
        // on top, and a fragment without a view gives a NullPointerException.
        return main.getTopFragment().getView().findViewById(id);
    }

    private static void tap(MainActivity main, int id) {
        idleFor(1100); // past the fast-click filter
        view(main, id).performClick();
        // The condition is already true, so this call only lets the work the click posted run
        // before the caller reads the screen.
        waitFor(() -> true);
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) view(main, id)).setText(text);
    }

    private static PopupWindow popup() {
        // The newest popup the application has shown; the account chooser is read and clicked
        // through it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The account chooser's entries, once it is shown. */
    private static List<String> chooser() {
        waitFor(() -> popup() != null && popup().isShowing());
        ListView list = (ListView) popup().getContentView();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) out.add(String.valueOf(list.getItemAtPosition(i)));
        return out;
    }

    private static void choose(int position) {
        ((ListView) popup().getContentView()).performItemClick(null, position, position);
        waitFor(() -> !popup().isShowing());
    }

    @Test
    public void balanceShowsTheAmountAndRecordsAndOpensTheWithdrawal() throws Exception {
        MainActivity main = open(new FmMyYeFragment());
        // User 1 starts with a 300 yuan balance and one 推广返利 record; the withdrawal's amount hint
        // then quotes that same balance.
        waitFor(() -> shown(main).contains("300元"));
        assertTrue(shown(main), shown(main).contains("推广返利 | 2024-05-02 12:00 | +300 | 成功"));
        tap(main, R.id.tm_top_recharge_btn);
        assertEquals("[zhangsan@example.com, 添加提现账户]", chooser().toString());
        assertEquals("当前余额为:300元", ((EditText) view(main, R.id.editMoney)).getHint().toString());
    }

    @Test
    public void balancePagesOnPastAPageTheServerRefused() throws Exception {
        JSONArray records = server.state.data.getJSONObject("wallets").getJSONObject("1").getJSONArray("records");
        // Adds records 2 to 12, eleven more, so the wallet holds 12; the first page shows 10 and
        // the other 2 need a second page.
        for (int id = 2; id <= 12; id++) {
            records.put(new JSONObject().put("id", id).put("remark", "签到奖励").put("money", "+1").put("state", 1).put("time", "2024-05-03 08:00"));
        }
        MainActivity main = open(new FmMyYeFragment());
        waitFor(() -> shown(main).contains("300元"));
        PullToRefreshListView list = (PullToRefreshListView) view(main, R.id.tm_main_detial_list);
        assertEquals(10, list.getRefreshableView().getCount());
        // The next page request now fails with 系统繁忙, so the list must stay at 10 and only the
        // toast appears.
        server.route("getConsumeS.do", (p, s) -> StubServer.fail("系统繁忙"));
        MessagesTest.pull(list, -300);
        waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Registers the normal wallet routes again, replacing the failing one, so the second pull
        // loads the last 2 records and the count reaches 12.
        WalletRoutes.register(server);
        MessagesTest.pull(list, -300);
        waitFor(() -> list.getRefreshableView().getCount() == 12);
    }

    @Test
    public void withdrawalLowersTheBalanceAndAddsARecord() throws Exception {
        MainActivity main = open(new FmMyYeFragment());
        waitFor(() -> shown(main).contains("300元"));
        tap(main, R.id.tm_top_recharge_btn);
        chooser();
        choose(0);
        type(main, R.id.editMoney, "50");
        tap(main, R.id.btnTMoney);
        waitFor(() -> shown(main).contains("提现详情"));
        assertTrue(shown(main), shown(main).contains("zhangsan@example.com | ¥50 | 完成"));
        // The detail page reuses the btnTMoney id for its button, so the same tap confirms and
        // returns to the balance, now 300 - 50 = 250 with a pending -50 record.
        tap(main, R.id.btnTMoney);
        waitFor(() -> shown(main).contains("250元"));
        assertTrue(shown(main), shown(main).contains("提现到zhangsan@example.com") && shown(main).contains("-50 | 进行中"));
    }

    @Test
    public void accountsListsTheSavedOnesAndAddsFromTheLastRow() throws Exception {
        MainActivity main = open(new FmMyAccountMainFragment());
        waitFor(() -> shown(main).contains("zhangsan@example.com"));
        assertTrue(shown(main), shown(main).contains("我的账户 | zhangsan@example.com | 添加提现账户"));
        ListView list = (ListView) view(main, R.id.list_account);
        // Clicking this row's container leads to the first add-account step, recognised by its 下一步
        // button, and the next tap reaches the account entry field.
        list.getChildAt(0).findViewById(R.id.item_account_container).performClick();
        waitFor(() -> shown(main).contains("下一步"));
        tap(main, R.id.btn_add_one_next);
        assertTrue(shown(main), shown(main).contains("输入帐号"));
    }

    @Test
    public void accountAddedFromTheWithdrawalReturnsThereAndCanBeChosen() throws Exception {
        UserInfo.fromMyAccount = true; // left by an add begun from the accounts list
        MainActivity main = open(new FmMyYeFragment());
        waitFor(() -> shown(main).contains("300元"));
        tap(main, R.id.tm_top_recharge_btn);
        chooser();
        // Row 1 is the add row, since it follows the one saved account.
        choose(1);
        tap(main, R.id.btn_add_one_next);
        type(main, R.id.add_account_name, "李四");
        type(main, R.id.add_account_alipay, "13900139000");
        // ProvingCode's current code is the right verification code, so the form passes that check
        // and the server saves the account.
        type(main, R.id.add_account_edit, ProvingCode.getInstance().getCode());
        tap(main, R.id.add_account_button);
        waitFor(() -> shown(main).contains("添加账户成功"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Despite fromMyAccount being true, going back must return to the withdrawal, where the
        // new account sits before the add row.
        tap(main, R.id.add_cue_back);
        assertEquals("[zhangsan@example.com, 13900139000, 添加提现账户]", chooser().toString());
        assertTrue(shown(main), shown(main).contains("提现"));
    }

    @Test
    public void ordersListPayStatesAndOpenDetails() throws Exception {
        // Adds an unpaid order 3 for user 1 beside the server's existing orders; the lines below
        // check how the paid state and pay mode pick each row's text.
        server.state.list("orders").put(new JSONObject("{id:3,user:1,schoolname:'通途驾校',gname:'C1普通班',money:'4200',ispay:0,time:'2024-07-01 08:00'}"));
        MainActivity main = open(new FmOrderRecordFragment());
        waitFor(() -> shown(main).contains("通途驾校"));
        String screen = shown(main);
        assertTrue(screen, screen.contains("通途驾校 | 未支付 | C1普通班\t费用4200元 | 2024-07-01 08:00"));
        assertTrue(screen, screen.contains("安行驾校 | 支付成功 | C2周末班\t费用3500元 | 线下支付 | 支付定金:200元 | 余额未补缴"));
        assertTrue(screen, screen.contains("顺达驾校 | 支付成功 | C1普通班\t费用3800元 | 线上支付 | 支付报名费:3800元"));
        ListView list = ((PullToRefreshListView) view(main, R.id.fm_order_list)).getRefreshableView();
        // Row 1 is the 安行驾校 deposit order, so its detail shows a 3500 fee, 200 paid and a 100
        // rebate, leaving 3500 - 200 - 100 = 3200 to pay.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> shown(main).contains("20240601002"));
        screen = shown(main);
        for (String text : new String[] {"订单详情", "王教练", "已付定金", "线下支付", "支付定金:200元", "(推广返利减免100元,需补交3200元)", "余额未补缴", "费用:3500"}) {
            assertTrue(screen, screen.contains(text));
        }
    }

    @Test
    public void withdrawalChecksAndTheServersAnswerDecideTheResult() throws Exception {
        MainActivity main = open(new FmMyYeFragment());
        waitFor(() -> shown(main).contains("300元"));
        tap(main, R.id.tm_top_recharge_btn);
        chooser();
        // Cases run in order: with no account chosen, even an empty amount gives the account
        // message. After row 0 is chosen, the cases are an empty amount, 500 over the 300 balance,
        // and 0.5 under the 1 yuan minimum.
        String[][] cases = {{"", "账户不能为空！"}, {"", "提现金额不能为空！"}, {"500", "提现金额大于您的余额,请修改！"}, {"0.5", "最低提现金额为1元！"}};
        for (int i = 0; i < cases.length; i++) {
            if (i == 1) choose(0);
            type(main, R.id.editMoney, cases[i][0]);
            tap(main, R.id.btnTMoney);
            assertEquals(cases[i][1], ShadowToast.getTextOfLatestToast());
        }
        server.state.data.getJSONObject("wallets").getJSONObject("1").put("balance", "10"); // spent meanwhile
        // The screen still holds 300, so 50 passes the local checks; the server, now holding 10,
        // refuses, and the detail page offers 重新提现 without ¥50.
        type(main, R.id.editMoney, "50");
        tap(main, R.id.btnTMoney);
        waitFor(() -> shown(main).contains("提现详情"));
        assertTrue(shown(main), shown(main).contains("重新提现") && !shown(main).contains("¥50"));
    }

    @Test
    public void withdrawalWithABadAmountOrNoKnownBalanceShowsAMessage() throws Exception {
        MainActivity main = open(new FmMyYeFragment());
        waitFor(() -> shown(main).contains("300元"));
        tap(main, R.id.tm_top_recharge_btn);
        chooser();
        choose(0);
        // A lone dot is not a number and gets its own message before any balance check.
        type(main, R.id.editMoney, ".");
        tap(main, R.id.btnTMoney);
        assertEquals("请输入正确的提现金额！", ShadowToast.getTextOfLatestToast());
        // the balance unread (a gateway's page after that reply) or refused, with the account used last filled in
        UserInfo.withdrawAccount = "zhangsan@example.com";
        for (String reply : new String[] {"<html>502 Bad Gateway</html>", StubServer.fail("系统繁忙").toString()}) {
            // Both replies leave the balance unread: one is not JSON and the other is a refusal.
            // In each case the 50 below is rejected as larger than the balance.
            server.route("getAccountMoney.do", (p, s) -> reply);
            // Back returns to the balance page, whose recharge button reopens the withdrawal
            // against the replaced route.
            main.onBackPressed();
            tap(main, R.id.tm_top_recharge_btn);
            MessagesTest.settle();
            type(main, R.id.editMoney, "50");
            tap(main, R.id.btnTMoney);
            assertEquals("提现金额大于您的余额,请修改！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void addAccountChecksAndARefusedAccount() throws Exception {
        MainActivity main = open(new FmAccountAddOneFragment());
        waitFor(() -> shown(main).contains("下一步"));
        tap(main, R.id.btn_add_one_next);
        // Each case pairs a name and account with the wrong code #, so the expected toast shows
        // which check fails first: name, account, Chinese name, account format, then the code.
        String[][] cases = {{"", "", "请输入姓名！"}, {"张三", "", "请输入支付宝账号！"}, {"Zhang", "a@b.cn", "请输入中文姓名！"},
                {"张三", "12345", "您输入的支付宝账号格式不正确，请重新输入！"}, {"张三", "a@b.cn", "您输入的验证码不正确，请重新输入！"}};
        for (String[] c : cases) {
            type(main, R.id.add_account_name, c[0]);
            type(main, R.id.add_account_alipay, c[1]);
            type(main, R.id.add_account_edit, "#");
            tap(main, R.id.add_account_button);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The name 张三 stays from the last case; with the right code the server refuses an account
        // that is already saved, showing the failure page and its toast.
        type(main, R.id.add_account_alipay, "zhangsan@example.com");
        type(main, R.id.add_account_edit, ProvingCode.getInstance().getCode());
        tap(main, R.id.add_account_button);
        waitFor(() -> shown(main).contains("添加账户失败"));
        assertEquals("该账户已添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceShowsTheCachedRecordsWhenOffline() throws Exception {
        // The first visit loads the records; then the server stops and the address property points
        // at port 1, where nothing answers. The second visit shows the network toast yet still
        // lists the earlier 推广返利 record.
        MainActivity main = open(new FmMyYeFragment());
        waitFor(() -> shown(main).contains("推广返利"));
        main.onBackPressed();
        server.stop();
        System.setProperty("trainee.server", "http://127.0.0.1:1");
        main.startFragment(new FmMyYeFragment());
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main), shown(main).contains("推广返利 | 2024-05-02 12:00 | +300 | 成功"));
    }
}
