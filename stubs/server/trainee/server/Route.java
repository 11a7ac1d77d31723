// One stand-in server endpoint: form/query params in, reply (usually StubServer.ok/fail) out.
package trainee.server;

import java.util.Map;

public interface Route {
    Object handle(Map<String, String> p, State s) throws Exception;
}
