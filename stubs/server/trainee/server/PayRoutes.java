// Stand-in server routes for enrolment and payment: orders live under data "orders"; only notify_url.do marks one paid.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

public class PayRoutes {
    static final int CUT_MONEY = 200; // 介绍人优惠

    public static void register(StubServer server) {
        server.route("enroll.do", (p, s) -> {
            JSONObject school = s.find("schools", Integer.parseInt(p.get("school")));
            if (school == null) return StubServer.fail("驾校不存在");
            int cut = 0;
            for (int i = 0; i < s.list("users").length(); i++) {
                if (s.list("users").getJSONObject(i).optString("phone").equals(p.get("introducer"))) cut = CUT_MONEY;
            }
            int id = 1;
            for (int i = 0; i < s.list("orders").length(); i++) id = Math.max(id, s.list("orders").getJSONObject(i).optInt("id") + 1);
            Date now = new Date();
            JSONObject order = new JSONObject().put("id", id).put("user", Integer.parseInt(p.get("user")))
                    .put("no", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))
                    .put("school", school.getInt("id")).put("schoolname", school.getString("name"))
                    .put("money", String.valueOf(school.getInt("price") - cut)).put("cutmoney", cut).put("iscut", cut > 0 ? 1 : 0)
                    .put("ispay", 0).put("status", "待支付");
            for (String k : new String[]{"name", "phone", "idcard", "gname", "drivinglicense", "vehicletype", "timeslot"}) {
                order.put(k, p.get(k));
            }
            s.list("orders").put(order);
            return StubServer.ok(order);
        });
        // Returns a Base64 SHA-256 digest of params made with no key, not an RSA signature such as
        // Alipay's RSA signing would give.
        server.route("getRSA.do", (p, s) -> p.containsKey("params") && !p.get("params").isEmpty()
                ? StubServer.ok(digest(p.get("params"))) : StubServer.fail("签名失败"));
        server.route("generateWxOrder.do", (p, s) -> {
            JSONObject order = order(p, s, "no");
            if (order == null) return StubServer.fail("订单不存在");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // prepay_id is made here rather than issued by WeChat, and sign is a plain SHA-256
            // digest, not WeChat Pay's keyed signature over the sorted fields.
            return StubServer.ok(new JSONObject().put("mch_id", "1900000109").put("prepay_id", "wx" + order.getString("no"))
                    .put("noncestr", digest(timestamp).substring(0, 16)).put("timestamp", timestamp).put("package", "Sign=WXPay")
                    .put("sign", digest(order.getString("no") + timestamp)));
        });
        server.route("getUnpayRSA.do", (p, s) -> {
            JSONObject order = order(p, s, "no");
            return order == null ? StubServer.fail("订单不存在") : StubServer.ok(new JSONObject().put("tn", "TN" + order.getString("no")));
        });
        // Alipay's server call after payment (form out_trade_no): answers text "success".
        server.route("notify_url.do", (p, s) -> {
            // Alipay's notify also carries sign and trade_status, but this stub ignores both and
            // marks the order paid.
            JSONObject order = order(p, s, "out_trade_no");
            if (order == null) return "fail";
            order.put("ispay", 1).put("status", "已支付").put("amount", order.getString("money") + "元")
                    .put("paytime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return "success";
        });
    }

    static JSONObject order(Map<String, String> p, State s, String key) throws Exception {
        JSONArray orders = s.list("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("no").equals(p.get(key))) return orders.getJSONObject(i);
        }
        return null;
    }

    static String digest(String text) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
