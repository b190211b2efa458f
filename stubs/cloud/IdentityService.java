package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;

/**
 * Stands in for the identity server's client-app share (register, issue a token, get, deregister).
 * A client app is the pair of headers x-sc-app-id and x-sc-cdid. Issuing a token needs a
 * registration; an unknown or deregistered app gets 400 with rcode 40001001 (registration
 * required). Other services check the Authorization their requests carry with isAuthorized.
 */
public class IdentityService implements CloudServer.Service {
    public static final String PATH = "/identity/v1/client-apps";
    public static final int REGISTRATION_REQUIRED = 40001001;
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    /** What the cloud keeps of a registered client app. */
    public static class ClientApp {
        public final String appId;
        public final String cdid;
        public JsonObject app;
        public JsonObject device;
        public JsonArray pushes;
        public String token;
        public long expiresAt;

        ClientApp(String appId, String cdid) {
            this.appId = appId;
            this.cdid = cdid;
        }
    }

    private final Map<String, ClientApp> apps = new ConcurrentHashMap<>();

    public ClientApp get(String appId, String cdid) {
        return apps.get(appId + "/" + cdid);
    }

    /** True when authorization is "Bearer <token>" of a registered app's unexpired token. */
    public boolean isAuthorized(String authorization) {
        long now = System.currentTimeMillis() / 1000;
        return authorization != null && apps.values().stream()
                .anyMatch(app -> app.token != null && app.expiresAt > now && authorization.equals("Bearer " + app.token));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String appId = request.getHeaders().get("x-sc-app-id");
        String cdid = request.getHeaders().get("x-sc-cdid");
        if (appId == null || cdid == null) {
            return CloudServer.error(400, 40000001, "x-sc-app-id and x-sc-cdid are required.");
        }
        String key = appId + "/" + cdid;
        String route = request.getMethod() + " " + request.getUrl().encodedPath();
        if (route.equals("POST " + PATH + "/register")) {
            JsonObject body = CloudServer.body(request);
            ClientApp app = apps.computeIfAbsent(key, k -> new ClientApp(appId, cdid));
            app.app = body.getAsJsonObject("app");
            app.device = body.getAsJsonObject("device");
            app.pushes = body.getAsJsonArray("pushes");
            return CloudServer.json(200, describe(app, false));
        }
        ClientApp app = apps.get(key);
        if (app == null) {
            return CloudServer.error(400, REGISTRATION_REQUIRED, "The client app is not registered.");
        }
        switch (route) {
            case "POST " + PATH + "/tokens": {
                app.token = UUID.randomUUID().toString();
                app.expiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
                JsonObject token = new JsonObject();
                token.addProperty("tokenType", "Bearer");
                token.addProperty("accessToken", app.token);
                token.addProperty("expiresAt", app.expiresAt);
                return CloudServer.json(200, token);
            }
            case "GET " + PATH:
                return CloudServer.json(200, describe(app, true));
            case "POST " + PATH + "/deregister":
                apps.remove(key);
                return new MockResponse.Builder().code(204).build();
            default:
                return CloudServer.error(404, 40400000, "No such API: " + route);
        }
    }

    private static JsonObject describe(ClientApp app, boolean full) {
        JsonObject json = new JsonObject();
        json.addProperty("appId", app.appId);
        json.addProperty("cdid", app.cdid);
        json.add("app", app.app);
        if (full) {
            json.add("device", app.device);
            json.add("pushes", app.pushes);
        }
        return json;
    }
}
