// Stand-in server route for the scan sign-in: isSign.do accepts a coach's code only for a lesson the user booked with him.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignRoutes {
    public static void register(StubServer server) {
        server.route("isSign.do", (p, s) -> {
            JSONArray lessons = s.list("signLessons");
            for (int i = 0; i < lessons.length(); i++) {
                JSONObject l = lessons.getJSONObject(i);
                if (l.optString("user").equals(p.get("user")) && l.optString("coach").equals(p.get("coach"))) {
                    return StubServer.envelope(true, "签到成功：" + l.optString("coachname") + " " + l.optString("time"));
                }
            }
            return StubServer.fail("您没有该教练的预约课程，签到失败");
        });
    }
}
