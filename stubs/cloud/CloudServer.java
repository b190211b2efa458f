package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.scsp.framework.core.ers.ScspErs;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okio.ByteString;

/**
 * Stands in for the cloud's HTTP servers (identity, policy, product, keys, ...): an HTTP server on
 * loopback (okhttp's mockwebserver3) that hands each request to the service registered for the
 * longest matching path prefix. Each service keeps its own state. start() points the app at this
 * server through the setting ScspErs.BASE_URL, and stop() clears it.
 */
public class CloudServer extends Dispatcher {
    /** One server's share of the cloud: answers the requests under its path prefix. */
    public interface Service {
        MockResponse dispatch(RecordedRequest request) throws Exception;
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Service> services = new ConcurrentHashMap<>();

    public CloudServer register(String pathPrefix, Service service) {
        services.put(pathPrefix, service);
        return this;
    }

    public CloudServer start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty(ScspErs.BASE_URL, url());
        return this;
    }

    /** Base URL of the server, without a trailing '/'. */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public void stop() {
        System.clearProperty(ScspErs.BASE_URL);
        server.close();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getUrl().encodedPath();
        String prefix = services.keySet().stream()
                .filter(path::startsWith)
                .max((a, b) -> a.length() - b.length())
                .orElse(null);
        if (prefix == null) {
            return error(404, 40400000, "No service for " + path);
        }
        try {
            return services.get(prefix).dispatch(request);
        } catch (Exception e) {
            return error(500, 50000000, e.toString());
        }
    }

    public static MockResponse json(int code, Object body) {
        return new MockResponse.Builder()
                .code(code)
                .addHeader("Content-Type", "application/json")
                .body(new Gson().toJson(body))
                .build();
    }

    /** An error reply as the app reads it: "rcode" and "rmsg". */
    public static MockResponse error(int code, int rcode, String rmsg) {
        JsonObject body = new JsonObject();
        body.addProperty("rcode", rcode);
        body.addProperty("rmsg", rmsg);
        return json(code, body);
    }

    /** The request's JSON body; an empty object when it has none. */
    public static JsonObject body(RecordedRequest request) {
        ByteString body = request.getBody();
        String text = body == null ? "" : body.utf8();
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }
}
