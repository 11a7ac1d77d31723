// In-memory state of the stand-in server, seeded from data.json beside this file; routes read and change it.
package trainee.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class State {
    /** The whole data.json, mutable: each area keeps its part under its own top-level keys. */
    public final JSONObject data;

    public State() throws Exception {
        InputStream in = State.class.getResourceAsStream("data.json");
        byte[] bytes = in != null ? in.readAllBytes()
                : Files.readAllBytes(new File("stubs/server/trainee/server/data.json").toPath());
        if (in != null) in.close();
        data = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    public JSONArray list(String key) throws JSONException {
        return data.getJSONArray(key);
    }

    /** The element of data[key] whose "id" equals id, or null. */
    public JSONObject find(String key, int id) throws JSONException {
        JSONArray a = list(key);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optInt("id") == id) return a.getJSONObject(i);
        }
        return null;
    }
}
