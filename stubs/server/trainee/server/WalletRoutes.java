// Stand-in server routes for the wallet (balance, records, withdrawal accounts) and the orders, one store per user.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletRoutes {
    /** The user's wallet under data.wallets[user], made empty on first use. */
    static JSONObject wallet(State s, String user) throws Exception {
        JSONObject w = s.data.getJSONObject("wallets").optJSONObject(user);
        if (w == null) {
            w = new JSONObject().put("balance", "0").put("accounts", new JSONArray()).put("records", new JSONArray());
            s.data.getJSONObject("wallets").put(user, w);
        }
        return w;
    }

    /** Page (10 a page, from "1") of the items, newest (last added) first. */
    static JSONArray page(JSONArray items, String page) throws Exception {
        JSONArray out = new JSONArray();
        int from = items.length() - 1 - (Integer.parseInt(page) - 1) * 10;
        for (int i = from; i >= 0 && i > from - 10; i--) out.put(items.get(i));
        return out;
    }

    public static void register(StubServer server) {
        server.route("getConsumeS.do", (p, s) -> {
            JSONObject w = wallet(s, p.get("user"));
            return StubServer.ok(new JSONObject().put("balance", w.getString("balance"))
                    .put("list", page(w.getJSONArray("records"), p.get("page"))));
        });
        server.route("getAccountMoney.do", (p, s) -> {
            JSONObject w = wallet(s, p.get("user"));
            boolean has = w.getJSONArray("accounts").length() > 0;
            return new JSONObject().put("info", new JSONObject().put("success", has ? 1 : 2).put("msg", ""))
                    .put("data", new JSONObject().put("balance", w.getString("balance")).put("list", w.getJSONArray("accounts")));
        });
        server.route("withDrawApply.do", (p, s) -> {
            JSONObject w = wallet(s, p.get("user"));
            BigDecimal balance = new BigDecimal(w.getString("balance")), money = new BigDecimal(p.get("money"));
            if (money.compareTo(balance) > 0) return StubServer.fail("提现金额大于您的余额");
            w.put("balance", balance.subtract(money).toPlainString());
            JSONArray records = w.getJSONArray("records");
            records.put(new JSONObject().put("id", records.length() + 1).put("remark", "提现到" + p.get("account"))
                    .put("money", "-" + p.get("money")).put("state", 0)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            return StubServer.ok(null);
        });
        server.route("AddAccount.do", (p, s) -> {
            JSONArray accounts = wallet(s, p.get("user")).getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                if (accounts.getJSONObject(i).getString("account").equals(p.get("account"))) return StubServer.fail("该账户已添加");
            }
            accounts.put(new JSONObject().put("id", accounts.length() + 1).put("name", p.get("name"))
                    .put("account", p.get("account")).put("type", 1));
            return StubServer.ok(null);
        });
        server.route("getAccounts.do", (p, s) -> StubServer.ok(wallet(s, p.get("user")).getJSONArray("accounts")));
        server.route("getOrders.do", (p, s) -> {
            JSONArray mine = new JSONArray();
            for (int i = 0; i < s.list("orders").length(); i++) {
                JSONObject o = s.list("orders").getJSONObject(i);
                if (String.valueOf(o.opt("user")).equals(p.get("user"))) mine.put(o);
            }
            return StubServer.ok(page(mine, p.get("page")));
        });
        server.route("getOrderById.do", (p, s) -> {
            JSONObject o = s.find("orders", Integer.parseInt(p.get("order")));
            return o != null && String.valueOf(o.opt("user")).equals(p.get("user")) ? StubServer.ok(o) : StubServer.fail("订单不存在");
        });
    }
}
