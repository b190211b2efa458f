// Stand-in for the analytics collector, the server that receives the app's usage logs (not to be
// had here). It takes the batches the analytics tracker posts to /analytics/v1/batch on loopback,
// keeps them so a run can read back what was sent, and answers 503 while it is set unavailable.
// It is a mockwebserver3 Dispatcher: start() serves it on its own server, or it can be set on
// another server's dispatch for its path. Point the app at it with the Java system property
// "scpm.analytics.server" (kotlinx.serialization.json.internal.t_2.SERVER_PROPERTY).
package cloud;

import com.samsung.context.sdk.samsunganalytics.internal.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;

public final class AnalyticsCollector extends Dispatcher {
    public static final String PATH = "/analytics/v1/batch";

    /** One batch as received: its tracking id and spec version, and each log's fields. */
    public static final class Batch {
        public final String trackingId;
        public final String version;
        public final List<Map<String, String>> logs;

        Batch(String trackingId, String version, List<Map<String, String>> logs) {
            this.trackingId = trackingId;
            this.version = version;
            this.logs = logs;
        }
    }

    private final List<Batch> batches = new ArrayList<>();
    private boolean available = true;
    private int refused;
    private MockWebServer server;

    /** Serves the collector on loopback and returns its address. */
    public String start() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    @Override
    public void close() {
        if (server != null) {
            server.close();
        }
    }

    public synchronized void setAvailable(boolean available) {
        this.available = available;
    }

    public synchronized List<Batch> batches() {
        return new ArrayList<>(batches);
    }

    /** Batches answered 503 while unavailable. */
    public synchronized int refused() {
        return refused;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if (!"POST".equals(request.getMethod()) || !PATH.equals(request.getUrl().encodedPath())) {
            return new MockResponse.Builder().code(404).build();
        }
        if (!available) {
            refused++;
            return new MockResponse.Builder().code(503).build();
        }
        try {
            JSONObject batch = new JSONObject(request.getBody() == null ? "" : request.getBody().utf8());
            JSONArray logs = batch.getJSONArray("logs");
            List<Map<String, String>> received = new ArrayList<>();
            for (int i = 0; i < logs.length(); i++) {
                received.add(fields(logs.getJSONObject(i).getString("body")));
            }
            batches.add(new Batch(batch.optString("tid"), batch.optString("v"), Collections.unmodifiableList(received)));
            return new MockResponse.Builder().code(200).body("{\"received\":" + received.size() + "}").build();
        } catch (JSONException e) {
            return new MockResponse.Builder().code(400).body(String.valueOf(e.getMessage())).build();
        }
    }

    /** A log body is its fields joined with the one-depth delimiters. */
    private static Map<String, String> fields(String body) {
        Map<String, String> fields = new HashMap<>();
        Utils.Depth depth = Utils.Depth.ONE_DEPTH;
        for (String field : body.split(depth.collectionDLM)) {
            int at = field.indexOf(depth.keyValueDLM);
            if (at > 0) {
                fields.put(field.substring(0, at), field.substring(at + depth.keyValueDLM.length()));
            }
        }
        return fields;
    }
}
