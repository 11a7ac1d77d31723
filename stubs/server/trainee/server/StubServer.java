// Stand-in for the app's backend (tests and Start only): JDK HttpServer on loopback, routed on the last path segment.
package trainee.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    private final Map<String, Route> routes = new HashMap<String, Route>();
    public final State state;
    private HttpServer http;

    /** Loads data.json and registers every trainee.server.*Routes class (static register(StubServer)). */
    public StubServer() throws Exception {
        state = new State();
        File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            if (name.endsWith("Routes.class")) {
                Class.forName("trainee.server." + name.substring(0, name.length() - 6))
                        .getMethod("register", StubServer.class).invoke(null, this);
            }
        }
    }

    public void route(String lastSegment, Route route) {
        routes.put(lastSegment, route);
    }

    /** Binds 127.0.0.1 on a free port, sets system property trainee.server, returns "http://127.0.0.1:PORT". */
    public String start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("trainee.server", base);
        return base;
    }

    public void stop() {
        System.clearProperty("trainee.server");
        if (http != null) http.stop(0);
    }

    public static JSONObject ok(Object data) {
        try {
            return envelope(true, "操作成功").put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject fail(String msg) {
        return envelope(false, msg);
    }

    public static JSONObject envelope(boolean success, String msg) {
        try {
            return new JSONObject().put("info", new JSONObject().put("success", success).put("msg", msg));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = new LinkedHashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Route route = routes.get(name);
            Object reply;
            if (route == null) {
                System.err.println("StubServer: unknown route " + path + " " + p);
                reply = fail("未知接口 " + name);
            } else {
                synchronized (state) {
                    reply = route.handle(p, state);
                }
            }
            send(ex, 200, String.valueOf(reply));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 200, fail("服务器错误").toString());
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String body) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
