package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the cloud's policy server. It holds policies per app id (content key, version,
 * file), each put giving the app a new change point; lists to a device the policies changed since
 * the change point it sends; serves each policy file; holds contents by key (such as the working
 * policies) with an etag; and records the download and fetch statistics it receives with their
 * target headers. A missing app, file or content is a 404.
 */
public class PolicyService implements CloudServer.Service {
    public static final String PATH = "/policy/v1";
    private static final int REQUEST_AFTER_HOURS = 24;

    /** One policy of an app, as the cloud keeps it. */
    public static class Policy {
        public final String contentKey;
        public final int version;
        public final String extension;
        public final byte[] file;
        final int changePoint;

        Policy(String contentKey, int version, String extension, byte[] file, int changePoint) {
            this.contentKey = contentKey;
            this.version = version;
            this.extension = extension;
            this.file = file;
            this.changePoint = changePoint;
        }
    }

    private final Map<String, Map<String, Policy>> apps = new ConcurrentHashMap<>();
    private final Map<String, Integer> changePoints = new ConcurrentHashMap<>();
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    /** Statistics received: the body, with "headers" holding the request's x-sc-target-* headers. */
    public final List<JsonObject> downloadStatistics = new CopyOnWriteArrayList<>();
    public final List<JsonObject> fetchStatistics = new CopyOnWriteArrayList<>();

    /** Adds or replaces a policy of appId; the app's change point moves on. */
    public synchronized void put(String appId, String contentKey, int version, String extension, byte[] file) {
        int changePoint = changePoints.merge(appId, 1, Integer::sum);
        apps.computeIfAbsent(appId, k -> new ConcurrentHashMap<>())
                .put(contentKey, new Policy(contentKey, version, extension, file, changePoint));
    }

    public Policy get(String appId, String contentKey) {
        Map<String, Policy> policies = apps.get(appId);
        return policies == null ? null : policies.get(contentKey);
    }

    /** Sets the content under key, whose etag is then a digest of its bytes. */
    public void putContent(String key, byte[] file) {
        contents.put(key, file);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getUrl().encodedPath().substring(PATH.length());
        String[] segments = path.substring(1).split("/");
        String route = request.getMethod() + " " + segments[0];
        switch (route) {
            case "POST policies":
                return list(CloudServer.body(request));
            case "GET files":
                return file(segments);
            case "POST statistics":
                return statistics(request, segments.length > 1 ? segments[1] : "");
            case "GET contents":
                return content(request, segments);
            default:
                return CloudServer.error(404, 40400000, "No such API: " + request.getMethod() + " " + path);
        }
    }

    private MockResponse list(JsonObject body) {
        JsonArray requested = body.getAsJsonArray("apps");
        if (requested == null) {
            return CloudServer.error(400, 40000001, "apps is required.");
        }
        JsonArray answered = new JsonArray();
        for (JsonElement element : requested) {
            JsonObject app = element.getAsJsonObject();
            String appId = app.get("appId").getAsString();
            Map<String, Policy> policies = apps.get(appId);
            if (policies == null) {
                continue;
            }
            JsonElement changePoint = app.get("changePoint");
            int since = changePoint == null || changePoint.isJsonNull() ? 0 : Integer.parseInt(changePoint.getAsString());
            JsonArray configurations = new JsonArray();
            for (Policy policy : policies.values()) {
                if (policy.changePoint > since) {
                    configurations.add(describe(appId, policy));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("appId", appId);
            answer.addProperty("requestAfter", REQUEST_AFTER_HOURS);
            answer.addProperty("changePoint", String.valueOf(changePoints.get(appId)));
            answer.add("configurations", configurations);
            answered.add(answer);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isDrs", false);
        answer.addProperty("ticketId", "ticket-" + changePoints.values().stream().mapToInt(Integer::intValue).sum());
        answer.add("apps", answered);
        return CloudServer.json(200, answer);
    }

    private static JsonObject describe(String appId, Policy policy) {
        JsonObject file = new JsonObject();
        file.addProperty("extension", policy.extension);
        file.addProperty("downloadApi", "/" + appId + "/" + policy.contentKey + "/" + policy.version);
        file.addProperty("size", policy.file.length);
        file.addProperty("revision", policy.changePoint);
        JsonObject configuration = new JsonObject();
        configuration.addProperty("id", appId + ":" + policy.contentKey);
        configuration.addProperty("name", policy.contentKey);
        configuration.addProperty("contentId", policy.contentKey + "-" + policy.version);
        configuration.addProperty("contentVersion", policy.version);
        configuration.add("file", file);
        return configuration;
    }

    /** files/{appId}/{contentKey}/{version}: the file of that version, while it is the one held. */
    private MockResponse file(String[] segments) {
        Policy policy = segments.length == 4 ? get(segments[1], segments[2]) : null;
        if (policy == null || !String.valueOf(policy.version).equals(segments[3])) {
            return CloudServer.error(404, 40400001, "No such policy file.");
        }
        return bytes(policy.file, null);
    }

    private MockResponse statistics(RecordedRequest request, String kind) {
        JsonObject body = CloudServer.body(request);
        JsonObject headers = new JsonObject();
        request.getHeaders().names().stream().filter(name -> name.startsWith("x-sc-target-"))
                .forEach(name -> headers.addProperty(name, request.getHeaders().get(name)));
        body.add("headers", headers);
        if (kind.equals("download")) {
            downloadStatistics.add(body);
        } else if (kind.equals("fetch")) {
            fetchStatistics.add(body);
        } else {
            return CloudServer.error(404, 40400000, "No such statistics: " + kind);
        }
        return new MockResponse.Builder().code(204).build();
    }

    /** contents/{key}: what the content is (304 for the etag held); contents/{key}/file: its bytes. */
    private MockResponse content(RecordedRequest request, String[] segments) {
        byte[] file = segments.length > 1 ? contents.get(segments[1]) : null;
        if (file == null) {
            return CloudServer.error(404, 40400002, "No such content.");
        }
        String etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(file)) + "\"";
        if (segments.length > 2) {
            return bytes(file, etag);
        }
        if (etag.equals(request.getHeaders().get("If-None-Match"))) {
            return new MockResponse.Builder().code(304).addHeader("ETag", etag).build();
        }
        JsonObject info = new JsonObject();
        info.addProperty("contentKey", segments[1]);
        info.addProperty("requestAfter", REQUEST_AFTER_HOURS);
        info.addProperty("downloadApi", "/" + segments[1] + "/file");
        info.addProperty("size", file.length);
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
                .addHeader("ETag", etag).body(info.toString()).build();
    }

    private static MockResponse bytes(byte[] file, String etag) {
        MockResponse.Builder builder = new MockResponse.Builder().code(200)
                .addHeader("Content-Type", "application/octet-stream")
                .body(new Buffer().write(file));
        if (etag != null) {
            builder.addHeader("ETag", etag);
        }
        return builder.build();
    }
}
