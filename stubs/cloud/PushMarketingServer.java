// Stand-in for the push marketing server and its content host (not to be had here). Of the
// server's work it only answers what the app's registration and feedback send: it issues smpids
// (and webids) at /v3/applications/{appId}/smpid/issue and takes the client uploads (basic data
// with the push type and token, app filters, and each message's feedback) at
// /v3/applications/{appId}/clients/{smpid}, keeping what it got so a run can read it back, and
// answers with the client configuration a run set (config: session tracking, periods). It keeps
// the acks a client posts to .../clients/{smpid}/acks. An upload or ack for an smpid it never
// issued is answered 404. As the content host it serves the files a
// run published under /contents/; a missing one is 404. It is a mockwebserver3 Dispatcher;
// point the app at it with the push SDK's "baseUrl" preference, as the server's own reply does.
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okio.Buffer;

public final class PushMarketingServer extends Dispatcher {
    /** The smpids issued, each with its webid. */
    private final Map<String, String> webIds = new HashMap<>();
    /** Every client upload received, by smpid, in order. */
    private final Map<String, List<JSONObject>> uploads = new HashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    /** The acks received, by smpid, in order. */
    private final Map<String, List<JSONObject>> acks = new HashMap<>();
    private JSONObject config;
    private MockWebServer server;
    private int issued;

    public String start() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
        return url();
    }

    public String url() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    @Override
    public void close() {
        if (server != null) {
            server.close();
        }
    }

    /** Puts a file on the content host and returns its address. */
    public synchronized String publish(String name, byte[] data) {
        contents.put(name, data);
        return url() + "/contents/" + name;
    }

    public synchronized List<JSONObject> uploads(String smpId) {
        List<JSONObject> list = uploads.get(smpId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The client configuration sent with each upload's answer from now on. */
    public synchronized void configure(JSONObject config) {
        this.config = config;
    }

    public synchronized List<JSONObject> acks(String smpId) {
        List<JSONObject> list = acks.get(smpId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized boolean issued(String smpId) {
        return webIds.containsKey(smpId);
    }

    /** The feedback ids received for a message, across all uploads, in order. */
    public synchronized List<Integer> feedbackIds(String mid) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        for (List<JSONObject> list : uploads.values()) {
            for (JSONObject upload : list) {
                JSONArray marketing = upload.optJSONArray("marketing");
                for (int i = 0; marketing != null && i < marketing.length(); i++) {
                    JSONObject entry = marketing.getJSONObject(i);
                    if (mid.equals(entry.getString("mid"))) {
                        JSONArray feedback = entry.getJSONArray("feedback");
                        for (int j = 0; j < feedback.length(); j++) {
                            ids.add(feedback.getJSONObject(j).getInt("fbid"));
                        }
                    }
                }
            }
        }
        return ids;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String[] path = request.getUrl().encodedPath().substring(1).split("/");
        try {
            if (path.length == 2 && "contents".equals(path[0]) && "GET".equals(request.getMethod())) {
                byte[] data = contents.get(path[1]);
                return data == null ? code(404, "no such content") : new MockResponse.Builder().code(200).body(new Buffer().write(data)).build();
            }
            if (path.length == 5 && "v3".equals(path[0]) && "applications".equals(path[1]) && "POST".equals(request.getMethod())) {
                if ("smpid".equals(path[3]) && "issue".equals(path[4])) {
                    return issue(new JSONObject(body(request)));
                }
                if ("clients".equals(path[3])) {
                    if (!webIds.containsKey(path[4])) {
                        return code(404, "unknown client " + path[4]);
                    }
                    JSONObject upload = new JSONObject(body(request));
                    uploads.computeIfAbsent(path[4], key -> new ArrayList<>()).add(upload);
                    return code(200, new JSONObject().put("initsts", System.currentTimeMillis()).putOpt("config", config).toString());
                }
            }
            if (path.length == 6 && "clients".equals(path[3]) && "acks".equals(path[5]) && "POST".equals(request.getMethod())) {
                if (!webIds.containsKey(path[4])) {
                    return code(404, "unknown client " + path[4]);
                }
                JSONArray list = new JSONObject(body(request)).getJSONArray("acks");
                for (int i = 0; i < list.length(); i++) {
                    acks.computeIfAbsent(path[4], key -> new ArrayList<>()).add(list.getJSONObject(i));
                }
                return code(200, "");
            }
            return code(404, "not served");
        } catch (JSONException | IOException e) {
            return code(400, String.valueOf(e.getMessage()));
        }
    }

    /** A new smpid and webid, or the webid of an smpid it issued. */
    private MockResponse issue(JSONObject body) throws JSONException {
        String smpId = body.optString("smpid", "");
        if (smpId.isEmpty()) {
            smpId = "smp" + (++issued);
            webIds.put(smpId, "web" + issued);
        } else if (!webIds.containsKey(smpId)) {
            return code(404, "unknown smpid " + smpId);
        }
        return code(200, new JSONObject().put("smpid", smpId).put("webid", webIds.get(smpId)).toString());
    }

    private static String body(RecordedRequest request) throws IOException {
        byte[] data = request.getBody() == null ? new byte[0] : request.getBody().toByteArray();
        String encoding = request.getHeaders().get("Content-Encoding");
        if ("gzip".equals(encoding)) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                data = in.readAllBytes();
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static MockResponse code(int code, String body) {
        return new MockResponse.Builder().code(code).body(body).build();
    }
}
