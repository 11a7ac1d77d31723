// Stand-in server routes for the SMS login: sendLoginCode.do issues a code per phone, Login.do accepts only that code.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

public class LoginRoutes {
    public static void register(StubServer server) {
        server.route("sendLoginCode.do", (p, s) -> {
            String code = String.valueOf(100000 + new Random().nextInt(900000));
            if (!s.data.has("codes")) s.data.put("codes", new JSONObject());
            s.data.getJSONObject("codes").put(p.get("phone"), code);
            System.out.println("StubServer: login code for " + p.get("phone") + " is " + code);
            return StubServer.envelope(true, "验证码已发送: " + code);
        });
        server.route("Login.do", (p, s) -> {
            JSONObject codes = s.data.optJSONObject("codes");
            if (codes == null || !codes.has(p.get("phone")) || !codes.getString(p.get("phone")).equals(p.get("code"))) {
                return StubServer.fail("验证码错误，请重新输入");
            }
            JSONObject user = user(s, p.get("phone"));
            return user == null ? StubServer.fail("该手机号未注册") : StubServer.ok(new JSONObject().put("id", user.getInt("id")));
        });
    }

    /** The user with this phone, or null. */
    static JSONObject user(State s, String phone) throws Exception {
        JSONArray users = s.list("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString("phone").equals(phone)) return users.getJSONObject(i);
        }
        return null;
    }
}
