// Stand-in server routes for the notices, the learning progress and the points (lists 10 a page).
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageRoutes {
    static final int PAGE_SIZE = 10;

    public static void register(StubServer server) {
        server.route("getNews.do", (p, s) -> {
            JSONArray news = page(s.list("messages"), p.get("page"));
            for (int i = 0; i < news.length(); i++) {
                JSONObject m = news.getJSONObject(i);
                JSONArray read = m.getJSONArray("read");
                int unread = 1;
                for (int j = 0; j < read.length(); j++) if ((read.getInt(j) + "").equals(p.get("user"))) unread = 0;
                news.put(i, new JSONObject(m.toString()).put("unread", unread));
            }
            return StubServer.ok(news);
        });
        // the notice page (BaseParams.notifyUrl): requesting it marks the notice read for that user
        server.route("detail.html", (p, s) -> {
            s.find("messages", Integer.parseInt(p.get("msg"))).getJSONArray("read").put(Integer.parseInt(p.get("user")));
            return StubServer.ok(null);
        });
        server.route("getCaring.do", (p, s) -> {
            JSONObject c = s.data.getJSONObject("caring").optJSONObject(String.valueOf(p.get("user")));
            if (c == null) return StubServer.fail("您尚未报名学车");
            c = new JSONObject(c.toString());
            return StubServer.ok(c.put("examlist", page(c.getJSONArray("examlist"), p.get("page"))));
        });
        server.route("getIntegrS.do", (p, s) -> {
            JSONArray all = s.data.getJSONObject("points").optJSONArray(String.valueOf(p.get("user")));
            if (all == null) all = new JSONArray();
            int total = 0;
            for (int i = 0; i < all.length(); i++) total += all.getJSONObject(i).getInt("integral");
            return StubServer.ok(new JSONObject().put("integr", total + "").put("list", page(all, p.get("page"))));
        });
    }

    /** The given 1-based page of the list; past the last page an empty list. */
    static JSONArray page(JSONArray all, String page) throws Exception {
        JSONArray out = new JSONArray();
        int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < all.length() && i < from + PAGE_SIZE; i++) out.put(all.get(i));
        return out;
    }
}
