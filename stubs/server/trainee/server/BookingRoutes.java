// Stand-in server routes for booking lessons: coaches, their slots by day, reservations, records and reviews.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BookingRoutes {
    static final int PAGE = 10;

    public static void register(StubServer server) {
        server.route("schoolMarketCar.do", (p, s) -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = 0; i < s.list("schools").length(); i++) {
                JSONObject sc = s.list("schools").getJSONObject(i);
                JSONObject d = s.find("districts", num(p, "district"));
                if (d == null || d.getString("name").equals(sc.getString("district"))) found.add(sc);
            }
            String type = p.getOrDefault("type", "");
            if (type.equals("1")) found.sort(Comparator.comparingDouble(sc -> SchoolRoutes.km(p, sc)));
            if (type.equals("2")) found.sort(Comparator.comparingInt(sc -> -sc.optInt("score")));
            if (type.equals("3")) found.sort(Comparator.comparingInt(sc -> sc.optInt("price")));
            JSONArray schools = new JSONArray();
            int page = Math.max(1, num(p, "page"));
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                JSONObject sc = found.get(i);
                schools.put(SchoolRoutes.brief(p, sc).put("address", sc.optString("address"))
                        .put("state", coach(s, sc.getInt("id")) == null ? 0 : 1));
            }
            return StubServer.ok(new JSONObject().put("school", schools).put("district", s.list("districts")));
        });
        server.route("getResIndex.do", (p, s) -> {
            JSONObject t = s.find("trainees", num(p, "user"));
            if (t == null) return StubServer.fail("您还没有报名驾校");
            int school = p.containsKey("school") ? num(p, "school") : t.getInt("school");
            JSONObject c = coach(s, school);
            if (c == null) return StubServer.fail("该驾校暂未开放约车,请重新选择驾校");
            int used = 0;
            for (JSONObject r : mine(s, p)) {
                if (r.getInt("state") != 2) used += s.find("slots", r.getInt("slot")).getInt("hour");
            }
            return StubServer.ok(new JSONObject().put("schoolid", school).put("coachname", c.getString("name"))
                    .put("totalhour", t.getInt("totalhour")).put("expiretime", t.getString("expiretime"))
                    .put("subject", t.getString("subject")).put("headportraits", c.getString("photo"))
                    .put("synthesizescore", c.getDouble("score")).put("intro", c.getString("intro"))
                    .put("stor", used).put("timelist", days(s, p, c, null)));
        });
        // 那一天的时段: the tapped day's slots only
        server.route("getResList.do", (p, s) -> {
            JSONObject c = coach(s, num(p, "school"));
            return c == null ? StubServer.fail("请重新选择驾校") : StubServer.ok(days(s, p, c, p.get("day")));
        });
        server.route("setReservation.do", (p, s) -> {
            JSONObject slot = s.find("slots", num(p, "timf"));
            if (slot == null) return StubServer.fail("请选择预约练车的时间");
            if (slot.getInt("user") != 0) return StubServer.fail("该时段已被预约,请选择其他时段");
            slot.put("user", num(p, "user"));
            JSONArray all = s.list("reservations");
            JSONObject r = new JSONObject().put("id", all.length() + 1).put("user", num(p, "user"))
                    .put("slot", slot.getInt("id")).put("state", 1);
            all.put(r);
            JSONObject rec = record(s, p, r);
            return StubServer.ok(new JSONObject().put("time", rec.get("time")).put("schoolname", rec.get("schoolname"))
                    .put("coach", rec.get("coach")).put("subject", "科目" + rec.get("subject"))
                    .put("hour", slot.getInt("hour")).put("coachphone", rec.get("coachphone")));
        });
        server.route("getRess.do", (p, s) -> {
            List<JSONObject> mine = mine(s, p);
            JSONArray out = new JSONArray();
            int page = Math.max(1, num(p, "page"));
            for (int i = mine.size() - 1 - (page - 1) * PAGE; i >= 0 && i >= mine.size() - page * PAGE; i--) {
                out.put(record(s, p, mine.get(i)));
            }
            return StubServer.ok(out);
        });
        server.route("cancelOrder.do", (p, s) -> {
            JSONObject r = s.find("reservations", num(p, "order"));
            if (r == null || r.getInt("state") != 1) return StubServer.fail("该预约不能取消");
            r.put("state", 2);
            s.find("slots", r.getInt("slot")).put("user", 0);
            return StubServer.envelope(true, "已取消预约");
        });
        server.route("setResComment.do", (p, s) -> {
            JSONObject r = s.find("reservations", num(p, "order"));
            if (r == null || r.getInt("state") != 4) return StubServer.fail("该预约不能评价");
            r.put("state", 6).put("score", num(p, "score")).put("content", p.get("content"));
            return StubServer.envelope(true, "评价成功");
        });
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The school's coach, or null when it takes no bookings. */
    static JSONObject coach(State s, int school) throws Exception {
        for (int i = 0; i < s.list("coaches").length(); i++) {
            if (s.list("coaches").getJSONObject(i).getInt("school") == school) return s.list("coaches").getJSONObject(i);
        }
        return null;
    }

    static List<JSONObject> mine(State s, Map<String, String> p) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < s.list("reservations").length(); i++) {
            JSONObject r = s.list("reservations").getJSONObject(i);
            if (r.getInt("user") == num(p, "user")) out.add(r);
        }
        return out;
    }

    /** The coach's slots as rows by day (only the given day when not null); a taken slot has state "0". */
    static JSONArray days(State s, Map<String, String> p, JSONObject c, String day) throws Exception {
        JSONArray rows = new JSONArray();
        JSONObject row = null;
        for (int i = 0; i < s.list("slots").length(); i++) {
            JSONObject slot = s.list("slots").getJSONObject(i);
            String d = slot.getString("day");
            if (slot.getInt("coach") != c.getInt("id") || (day != null && !day.equals(d))) continue;
            if (row == null || !row.getString("day").equals(d)) {
                rows.put(row = new JSONObject().put("day", d).put("time", d.substring(5, 7) + "月" + d.substring(8) + "日")
                        .put("list", new JSONArray()));
            }
            int user = slot.getInt("user");
            row.getJSONArray("list").put(new JSONObject().put("id", slot.getInt("id")).put("time", d)
                    .put("name", slot.getString("time") + (user == 0 ? "" : user == num(p, "user") ? "(已预约)" : "(已约满)"))
                    .put("state", user == 0 ? "1" : "0").put("starttime", slot.getString("time").substring(0, 5))
                    .put("hour", slot.getInt("hour")).put("fmttime", row.getString("time")));
        }
        return rows;
    }

    /** A reservation as the records list shows it. */
    static JSONObject record(State s, Map<String, String> p, JSONObject r) throws Exception {
        JSONObject slot = s.find("slots", r.getInt("slot")), c = s.find("coaches", slot.getInt("coach"));
        JSONObject sc = s.find("schools", c.getInt("school"));
        JSONObject t = s.find("trainees", r.getInt("user"));
        return SchoolRoutes.brief(p, sc).put("id", r.getInt("id")).put("schoolname", sc.getString("name"))
                .put("time", slot.getString("day") + " " + slot.getString("time"))
                .put("subject", t == null ? "" : "零一二三四".charAt(t.getInt("subject")) + "")
                .put("coach", c.getString("name")).put("coachphone", c.getString("phone")).put("state", r.getInt("state"));
    }
}
