// Stand-in server routes for the schools: market (district filter, sorts, paging), my address, details, comments, map.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SchoolRoutes {
    static final int PAGE = 3, COMM_PAGE = 5;

    public static void register(StubServer server) {
        server.route("schoolMarket.do", (p, s) -> {
            String district = "";
            for (int i = 0; i < s.list("districts").length(); i++) {
                JSONObject d = s.list("districts").getJSONObject(i);
                if ((d.getInt("id") + "").equals(p.get("district"))) district = d.getString("name");
            }
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = 0; i < s.list("schools").length(); i++) {
                JSONObject sc = s.list("schools").getJSONObject(i);
                if (district.isEmpty() || district.equals(sc.getString("district"))) found.add(sc);
            }
            String type = p.getOrDefault("type", "");
            if (type.equals("1")) {
                found.sort(Comparator.comparingDouble(sc -> km(p, sc)));
            } else if (type.equals("2")) {
                found.sort(Comparator.comparingInt(sc -> -sc.optInt("score")));
            } else if (type.equals("3")) {
                found.sort(Comparator.comparingInt(sc -> sc.optInt("price")));
            }
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            JSONArray schools = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                schools.put(brief(p, found.get(i)).put("seats", found.get(i).optInt("seats"))
                        .put("address", found.get(i).optString("address")));
            }
            return StubServer.ok(new JSONObject().put("school", schools).put("district", s.list("districts")));
        });
        server.route("myAddress.do", (p, s) -> {
            JSONObject near = null;
            for (int i = 0; i < s.list("schools").length(); i++) {
                JSONObject sc = s.list("schools").getJSONObject(i);
                if (near == null || km(p, sc) < km(p, near)) near = sc;
            }
            if (near == null || km(p, near) < 0) return StubServer.fail("无法获取地址");
            return StubServer.ok(new JSONObject().put("myaddress", "郑州市" + near.getString("district")));
        });
        server.route("getSchoolById.do", (p, s) -> {
            JSONObject sc = s.find("schools", Integer.parseInt(p.getOrDefault("school", "0")));
            if (sc == null) return StubServer.fail("驾校不存在");
            JSONArray comments = sc.getJSONArray("comments"), latest = new JSONArray();
            for (int i = 0; i < Math.min(5, comments.length()); i++) latest.put(comments.get(i));
            return StubServer.ok(brief(p, sc).put("commsum", comments.length()).put("signupnumber", sc.optInt("signup"))
                    .put("intro", sc.optString("intro")).put("address", sc.optString("address"))
                    .put("telephone", sc.optString("telephone")).put("tsfw", sc.getJSONArray("features"))
                    .put("commlist", latest).put("imglist", sc.getJSONArray("images")));
        });
        server.route("getComm.do", (p, s) -> {
            JSONObject sc = s.find("schools", Integer.parseInt(p.getOrDefault("school", "0")));
            if (sc == null) return StubServer.fail("驾校不存在");
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            JSONArray comments = sc.getJSONArray("comments"), out = new JSONArray();
            for (int i = (page - 1) * COMM_PAGE; i < Math.min(comments.length(), page * COMM_PAGE); i++) {
                out.put(comments.get(i));
            }
            return StubServer.ok(out);
        });
        // 附近驾校: the schools within 5 km of lng/lat, and that point as myaddress
        server.route("schoolMap.do", (p, s) -> {
            JSONArray schools = new JSONArray();
            for (int i = 0; i < s.list("schools").length(); i++) {
                JSONObject sc = s.list("schools").getJSONObject(i);
                if (km(p, sc) >= 0 && km(p, sc) <= 5) schools.put(brief(p, sc));
            }
            return StubServer.ok(new JSONObject().put("school", schools)
                    .put("myaddress", new JSONObject().put("x", p.get("lng")).put("y", p.get("lat"))));
        });
    }

    /** The fields every school reply shares; x = longitude, y = latitude, jl = distance from lng/lat. */
    static JSONObject brief(Map<String, String> p, JSONObject sc) throws Exception {
        double km = km(p, sc);
        return new JSONObject().put("id", sc.getInt("id")).put("name", sc.getString("name"))
                .put("photopath", sc.optString("photopath")).put("signmoney", sc.optInt("price"))
                .put("synthesizescore", sc.optInt("score")).put("jl", km < 0 ? "" : String.format("%.1fkm", km))
                .put("x", sc.optDouble("lng", 0)).put("y", sc.optDouble("lat", 0));
    }

    /** Kilometres from the request's lng/lat to the school, or -1 when either has no position. */
    static double km(Map<String, String> p, JSONObject sc) {
        try {
            double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
            double dLat = Math.toRadians(sc.getDouble("lat") - lat), dLng = Math.toRadians(sc.getDouble("lng") - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(sc.getDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            return 12742 * Math.asin(Math.sqrt(a));
        } catch (Exception e) {
            return -1;
        }
    }
}
