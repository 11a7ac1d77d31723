// Stand-in server routes for the splash advert and the home page.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRoutes {
    public static void register(StubServer server) {
        server.route("getBanner.do", (p, s) -> {
            JSONObject b = s.list("banners").getJSONObject(0);
            return StubServer.ok(new JSONObject().put("photourl", b.getString("photourl")).put("url", b.getString("url")));
        });
        server.route("getIndex.do", (p, s) -> {
            JSONArray schools = new JSONArray();
            for (int i = 0; i < s.list("schools").length(); i++) {
                JSONObject sc = s.list("schools").getJSONObject(i);
                schools.put(new JSONObject().put("id", sc.getInt("id")).put("name", sc.getString("name"))
                        .put("photopath", sc.getString("photopath")));
            }
            return StubServer.ok(new JSONObject().put("indexdh", s.list("icons")).put("school", schools)
                    .put("banner", s.list("banners")).put("indegg", s.data.getJSONObject("indegg")));
        });
    }
}
