// Stand-in server routes for the "my" tab and the profile screens; each reads and writes the user named by "user".
package trainee.server;

import org.json.JSONObject;

import java.util.Map;

public class MyRoutes {
    public static void register(StubServer server) {
        server.route("getwdxy.do", (p, s) -> reply(s, p, null, null));
        server.route("getBasicInfo.do", (p, s) -> reply(s, p, null, null));
        server.route("UpdateNickName.do", (p, s) -> reply(s, p, "nickname", p.get("nickname")));
        server.route("getMyAddress.do", (p, s) -> {
            JSONObject u = user(s, p.get("user"));
            return u == null ? StubServer.fail("请先登录") : StubServer.ok(u.optJSONObject("postal"));
        });
        server.route("UpdateOrAdd.do", (p, s) -> reply(s, p, "postal", new JSONObject(p)));
    }

    /** Sets key to value (unless key is null) on the user and answers the user's record. */
    static JSONObject reply(State s, Map<String, String> p, String key, Object value) throws Exception {
        JSONObject u = user(s, p.get("user"));
        if (u == null) return StubServer.fail("请先登录");
        if (key != null) u.put(key, value);
        return StubServer.ok(u);
    }

    /** The user with this id, or null. */
    static JSONObject user(State s, String id) throws Exception {
        return id == null || !id.matches("\\d+") ? null : s.find("users", Integer.parseInt(id));
    }
}
