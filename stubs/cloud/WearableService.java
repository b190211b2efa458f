package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the cloud's share of paired wearable devices: their registration and tokens (on
 * the identity server) and their configurations (on the configuration server). A device is the
 * pair of headers x-sc-app-id and x-sc-cdid; registered with an account (x-sc-access-token and
 * x-sc-uid) it belongs to that user. A token is issued only to a device registered for the account
 * state of the request (same user, or none), else 400 with rcode 40001001 (registration required).
 * Configurations are put per device type and app (as the cloud's operators do) and are served only
 * to a request whose Authorization is "Bearer <token>" of a registered device of that type, else
 * 401 with rcode 40100002. The devices keep the counts of their registrations, tokens and
 * fetches, and the files downloaded are listed, for a run to read back.
 */
public class WearableService implements CloudServer.Service {
    public static final String REGISTER = "/identity/v1/register";
    public static final String TOKENS = "/identity/v1/tokens";
    public static final String FETCH_CHANGES = "/configuration/v1/agent/apps/configurations/fetch-changes";
    /** Where the files are, under the configuration server's "/configuration/v1". */
    public static final String FILES = "/wearable/files/";
    public static final int REGISTRATION_REQUIRED = 40001001;
    public static final int INVALID_TOKEN = 40100002;
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    /** What the cloud keeps of a registered wearable device. */
    public static class Device {
        public final String appId;
        public final String cdid;
        public String uid;
        public JsonObject app;
        public JsonObject device;
        public String token;
        public long expiresAt;
        public int registrations;
        public int tokens;
        public int fetches;

        Device(String appId, String cdid) {
            this.appId = appId;
            this.cdid = cdid;
        }
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> configurations = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The files downloaded, by their downloadApi, in order. */
    public final List<String> downloads = Collections.synchronizedList(new ArrayList<>());

    /** This service's share of server's paths. */
    public WearableService registerWith(CloudServer server) {
        server.register(REGISTER, this).register(TOKENS, this).register(FETCH_CHANGES, this)
                .register("/configuration/v1" + FILES, this);
        return this;
    }

    public Device get(String appId, String cdid) {
        return devices.get(appId + "/" + cdid);
    }

    /** The device is removed from the cloud, with its token. */
    public void remove(String appId, String cdid) {
        devices.remove(appId + "/" + cdid);
    }

    /** Puts a configuration file for the devices of deviceType and appId; its version counts up. */
    public synchronized void putConfiguration(String deviceType, String appId, String name, byte[] content) {
        JsonArray list = configurations.computeIfAbsent(deviceType + "/" + appId, k -> new JsonArray());
        long version = 1;
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject old = list.get(i).getAsJsonObject();
            if (old.get("name").getAsString().equals(name)) {
                version = old.get("version").getAsLong() + 1;
                list.remove(i);
            }
        }
        String downloadApi = FILES + UUID.randomUUID();
        files.put(downloadApi, content);
        JsonObject configuration = new JsonObject();
        configuration.addProperty("name", name);
        configuration.addProperty("version", version);
        configuration.addProperty("downloadApi", downloadApi);
        list.add(configuration);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getUrl().encodedPath();
        if (path.equals(REGISTER) || path.equals(TOKENS)) {
            return identity(request, path);
        }
        Device device = authorized(request.getHeaders().get("Authorization"));
        if (device == null) {
            return CloudServer.error(401, INVALID_TOKEN, "The token is not valid.");
        }
        if (path.equals(FETCH_CHANGES)) {
            device.fetches++;
            String appId = CloudServer.body(request).get("appId").getAsString();
            JsonObject answer = new JsonObject();
            JsonArray list = configurations.get(device.device.get("type").getAsString() + "/" + appId);
            answer.add("configurations", list != null ? list.deepCopy() : new JsonArray());
            return CloudServer.json(200, answer);
        }
        String downloadApi = path.substring("/configuration/v1".length());
        byte[] content = files.get(downloadApi);
        if (content == null) {
            return CloudServer.error(404, 40400000, "No such file: " + downloadApi);
        }
        downloads.add(downloadApi);
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "application/octet-stream")
                .body(new Buffer().write(content)).build();
    }

    private MockResponse identity(RecordedRequest request, String path) {
        String appId = request.getHeaders().get("x-sc-app-id");
        String cdid = request.getHeaders().get("x-sc-cdid");
        if (appId == null || cdid == null) {
            return CloudServer.error(400, 40000001, "x-sc-app-id and x-sc-cdid are required.");
        }
        String uid = request.getHeaders().get("x-sc-access-token") != null ? request.getHeaders().get("x-sc-uid") : null;
        String key = appId + "/" + cdid;
        if (path.equals(REGISTER)) {
            JsonObject body = CloudServer.body(request);
            Device device = devices.computeIfAbsent(key, k -> new Device(appId, cdid));
            device.uid = uid;
            device.app = body.getAsJsonObject("app");
            device.device = body.getAsJsonObject("device");
            device.registrations++;
            return CloudServer.json(200, new JsonObject());
        }
        Device device = devices.get(key);
        if (device == null || !Objects.equals(device.uid, uid)) {
            return CloudServer.error(400, REGISTRATION_REQUIRED, "The wearable device is not registered.");
        }
        device.token = UUID.randomUUID().toString();
        device.expiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        device.tokens++;
        JsonObject token = new JsonObject();
        token.addProperty("tokenType", "Bearer");
        token.addProperty("accessToken", device.token);
        token.addProperty("expiresAt", device.expiresAt);
        return CloudServer.json(200, token);
    }

    private Device authorized(String authorization) {
        long now = System.currentTimeMillis() / 1000;
        return authorization == null ? null : devices.values().stream()
                .filter(d -> d.token != null && d.expiresAt > now && authorization.equals("Bearer " + d.token))
                .findFirst().orElse(null);
    }
}
