package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;

/**
 * Stands in for the cloud's device service: the device context server (the account's devices,
 * under DEVICES) and the settings server (each device's settings, under SETTINGS). A request
 * belongs to the account of its headers x-sc-uid and x-sc-access-token (else 401, rcode 40100001)
 * and comes from the device x-sc-cdid, which the account then holds with its last access time and
 * what its User-Agent tells ("name/version (Android release; model)"). Other devices of an account
 * are added as they would be by those devices (add). Settings are kept per device by id with their
 * value, reason and time; a device the account does not hold is 404 (rcode 40400001).
 */
public class DeviceService implements CloudServer.Service {
    public static final String DEVICES = "/devicecontext/v1/devices";
    public static final String SETTINGS = "/settings/v1";
    public static final int NO_ACCOUNT = 40100001;
    public static final int NO_DEVICE = 40400001;

    /** What the cloud keeps of one device of an account. */
    public static class Device {
        public final JsonObject info = new JsonObject();
        public final Map<String, JsonObject> settings = new ConcurrentHashMap<>();

        Device(String id) {
            info.addProperty("id", id);
            info.addProperty("registrationTime", System.currentTimeMillis());
        }
    }

    private final Map<String, Map<String, Device>> accounts = new ConcurrentHashMap<>();

    public CloudServer registerOn(CloudServer server) {
        return server.register(DEVICES, this).register(SETTINGS, this);
    }

    /** The devices of the account uid, by id. */
    public Map<String, Device> devices(String uid) {
        return accounts.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    /** A device of the account uid, as that device would register it; info's members are kept. */
    public Device add(String uid, String id, JsonObject info) {
        Device device = devices(uid).computeIfAbsent(id, Device::new);
        info.entrySet().forEach(entry -> device.info.add(entry.getKey(), entry.getValue()));
        return device;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String uid = request.getHeaders().get("x-sc-uid");
        String cdid = request.getHeaders().get("x-sc-cdid");
        if (uid == null || request.getHeaders().get("x-sc-access-token") == null) {
            return CloudServer.error(401, NO_ACCOUNT, "An account is required.");
        }
        if (cdid == null) {
            return CloudServer.error(400, 40000001, "x-sc-cdid is required.");
        }
        Device caller = access(uid, cdid, request.getHeaders().get("User-Agent"));
        String path = request.getUrl().encodedPath();
        String route = request.getMethod() + " " + path;
        if (route.equals("GET " + DEVICES)) {
            JsonArray list = new JsonArray();
            devices(uid).values().forEach(device -> list.add(device.info));
            JsonObject body = new JsonObject();
            body.add("devices", list);
            return CloudServer.json(200, body);
        }
        if (route.equals("PATCH " + SETTINGS + "/devices")) {
            put(caller, CloudServer.body(request));
            return new MockResponse.Builder().code(204).build();
        }
        if (route.equals("POST " + SETTINGS + "/update-device-settings")) {
            CloudServer.body(request).getAsJsonArray("settings").forEach(item -> put(caller, item.getAsJsonObject()));
            return new MockResponse.Builder().code(204).build();
        }
        if (request.getMethod().equals("GET") && path.startsWith(SETTINGS + "/devices/")) {
            Device device = devices(uid).get(path.substring((SETTINGS + "/devices/").length()));
            if (device == null) {
                return CloudServer.error(404, NO_DEVICE, "No such device.");
            }
            JsonArray list = new JsonArray();
            device.settings.values().forEach(list::add);
            JsonObject body = new JsonObject();
            body.add("settings", list);
            return CloudServer.json(200, body);
        }
        return CloudServer.error(404, 40400000, "No such API: " + route);
    }

    private Device access(String uid, String cdid, String userAgent) {
        Device device = devices(uid).computeIfAbsent(cdid, Device::new);
        device.info.addProperty("lastAccessTime", System.currentTimeMillis());
        device.info.addProperty("osType", "android");
        int open = userAgent == null ? -1 : userAgent.indexOf("(Android ");
        int semicolon = userAgent == null ? -1 : userAgent.indexOf("; ", open);
        if (open >= 0 && semicolon > open && userAgent.endsWith(")")) {
            device.info.addProperty("osVersion", userAgent.substring(open + "(Android ".length(), semicolon));
            device.info.addProperty("modelName", userAgent.substring(semicolon + 2, userAgent.length() - 1));
        }
        return device;
    }

    private static void put(Device device, JsonObject item) {
        JsonObject setting = new JsonObject();
        setting.addProperty("id", item.get("id").getAsString());
        setting.addProperty("value", item.get("value").getAsString());
        if (item.has("reason")) {
            setting.addProperty("reason", item.get("reason").getAsString());
        }
        setting.addProperty("lastModifiedTime", System.currentTimeMillis());
        device.settings.put(setting.get("id").getAsString(), setting);
    }
}
