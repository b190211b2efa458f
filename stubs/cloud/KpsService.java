package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;
import okhttp3.HttpUrl;

/**
 * Stands in for the cloud's key protection service (under "/kps/v2") and its list of the apps
 * allowed to use it (the platform configuration's "/platform-config/v1/e2ee/service-ids").
 *
 * It keeps, per account (x-sc-uid, with x-sc-access-token), what the devices hand it: the fabric
 * key id and escrow data of INIT (and later escrow data), the devices (by x-sc-cdid) that hold the
 * fabric key (told by the x-sc-fabric-key-id header of their checks) and their state in each E2EE
 * group, the service keys uploaded per service, each requesting device's public key info, the
 * fabric key a member wrapped for a requester, and the service keys wrapped for requesters. The
 * E2EE groups (group id and service id) and the allowlist are the cloud's configuration, set by
 * the run. What the service would push to a device (category and data) is kept per cdid for the
 * run to deliver. A request without an account gets 401 (40100001); errors are the service's
 * rcodes: 40305001 not initialized, 40305002 the device lacks the account's fabric key, 40305004
 * no service key for the group, 40800000 no member can share the fabric key, 40805002 the
 * wrapped fabric key is not ready, 40400001 nothing of the kind.
 */
public class KpsService implements CloudServer.Service {
    public static final String PATH = "/kps/v2";
    public static final String CONFIG_PATH = "/platform-config/v1/e2ee";
    public static final String FABRIC_KEY_REQUEST = "kps.e2eeWrappedFabricKeyRequest";
    public static final String FABRIC_KEY_READY = "kps.e2eeWrappedFabricKeyReady";
    public static final String SERVICE_KEY_REQUEST = "kps.e2eeWrappedServiceKeyRequest";
    public static final int NO_ACCOUNT = 40100001;
    public static final int SHOULD_INITIALIZE = 40305001;
    public static final int SHOULD_GET_FABRIC_KEY = 40305002;
    public static final int SHOULD_ADD_SERVICE_KEY = 40305004;
    public static final int SHOULD_SHOW_RECOVERY_CODE = 40800000;
    public static final int MAY_RETRY_KEYSYNC = 40805002;
    public static final int NOT_FOUND = 40400001;

    /** A device of an account, by its cdid. */
    public static class Device {
        public final String cdid;
        public String sdid;
        public String fabricKeyId;
        public final Map<String, String> states = new ConcurrentHashMap<>();
        public final List<JsonObject> pushes = new ArrayList<>();

        Device(String cdid) {
            this.cdid = cdid;
        }
    }

    /** What the service keeps of one account. */
    public static class Account {
        public String fabricKeyId;
        public String escrowData;
        public final Map<String, Device> devices = new ConcurrentHashMap<>();
        /** serviceId to {serviceKeyId, serviceKey} */
        public final Map<String, JsonObject> serviceKeys = new ConcurrentHashMap<>();
        /** requesterSdid to the requester's public key info (with the cdid it asked from) */
        public final Map<String, JsonObject> requests = new ConcurrentHashMap<>();
        /** requesterSdid to the body a member set: fabricKeyId, wrappedFabricKey, publicKeyInfo */
        public final Map<String, JsonObject> wrappedFabricKeys = new ConcurrentHashMap<>();
        /** "serviceId/requesterSdid" to {serviceKeyId, wrappedServiceKey} */
        public final Map<String, JsonObject> wrappedServiceKeys = new ConcurrentHashMap<>();
        /** groupId to what a leaving device wrapped for the service: serviceId, serviceKeyId, wrappedServiceKey */
        public final Map<String, JsonObject> leftServiceKeys = new ConcurrentHashMap<>();
        public final List<JsonObject> statistics = new ArrayList<>();

        Device device(String cdid) {
            return devices.computeIfAbsent(cdid, Device::new);
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> groups = new LinkedHashMap<>();
    private final KeyPair serverKey;
    private final X509Certificate[] serverChain;
    private String allowlist;
    private int requestAfter = 1;

    /**
     * The root and server key pairs, and so the two-certificate chain and the allowlist signature,
     * are generated anew for each instance, valid for one year from construction, so they differ
     * from run to run, unlike a deployed service with fixed keys.
     */
    public KpsService() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair root = generator.generateKeyPair();
            serverKey = generator.generateKeyPair();
            X509Certificate rootCertificate = certificate("CN=KPS Root", root.getPublic(), "CN=KPS Root", root.getPrivate(), true);
            X509Certificate leaf = certificate("CN=KPS", serverKey.getPublic(), "CN=KPS Root", root.getPrivate(), false);
            serverChain = new X509Certificate[]{leaf, rootCertificate};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey, boolean ca) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(now),
                new Date(now - 60000), new Date(now + 365L * 86400000), new X500Name(subject), key);
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKey)));
    }

    /** Serves the key service's paths and the allowlist's on the cloud stand-in. */
    public KpsService registerWith(CloudServer cloud) {
        cloud.register(PATH, this).register(CONFIG_PATH, this);
        return this;
    }

    /** The cloud's configuration: an E2EE group and the service it is for. */
    public KpsService group(String e2eeGroupId, String serviceId) {
        synchronized (groups) {
            groups.put(e2eeGroupId, serviceId);
        }
        return this;
    }

    /** The cloud's configuration: the allowlist JSON ({"apps": [...]}) served to the devices. */
    public KpsService allowlist(String allowlist) {
        this.allowlist = allowlist;
        return this;
    }

    /** Seconds a requester is told to wait for the fabric key ready push. */
    public KpsService requestAfter(int seconds) {
        this.requestAfter = seconds;
        return this;
    }

    /** The key whose signature over the allowlist goes out as x-sc-signature (SHA256withECDSA). */
    public PublicKey allowlistKey() {
        return serverKey.getPublic();
    }

    public Account account(String uid) {
        return accounts.computeIfAbsent(uid, key -> new Account());
    }

    /** What was pushed to the device, taken (delivered) by the caller. */
    public List<JsonObject> takePushes(String uid, String cdid) {
        Device device = account(uid).device(cdid);
        synchronized (device.pushes) {
            List<JsonObject> pushes = new ArrayList<>(device.pushes);
            device.pushes.clear();
            return pushes;
        }
    }

    /**
     * Someone of the account (an SKS or a requester device known by its fabric key request) asks
     * for a service's key: the members that hold the fabric key are pushed to share it.
     */
    public void requestServiceKey(String uid, String serviceId, String requesterSdid) {
        JsonObject data = new JsonObject();
        data.addProperty("requesterSdid", requesterSdid);
        data.addProperty("serviceId", serviceId);
        pushToMembers(account(uid), SERVICE_KEY_REQUEST, data, null);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws Exception {
        String uid = request.getHeaders().get("x-sc-uid");
        if (uid == null || request.getHeaders().get("x-sc-access-token") == null) {
            return CloudServer.error(401, NO_ACCOUNT, "An account is required.");
        }
        Account account = account(uid);
        String cdid = request.getHeaders().get("x-sc-cdid");
        HttpUrl url = request.getUrl();
        String path = url.encodedPath();
        String route = request.getMethod() + " " + path;
        JsonObject body = CloudServer.body(request);
        synchronized (account) {
            if (route.equals("GET " + CONFIG_PATH + "/service-ids")) {
                return configurations(request);
            }
            if (path.startsWith(PATH + "/statistics/")) {
                body.addProperty("path", path);
                account.statistics.add(body);
                return CloudServer.json(200, new JsonObject());
            }
            if (path.startsWith(PATH + "/manage/groups/") && request.getMethod().equals("POST")) {
                String[] parts = path.substring((PATH + "/manage/groups/").length()).split("/");
                return updateState(account, cdid, request, parts[0], parts[2], body);
            }
            switch (route) {
                case "POST " + PATH + "/manage/init":
                    return init(account, cdid, body);
                case "POST " + PATH + "/manage/check-essential":
                    return checkState(account, cdid, request);
                case "GET " + PATH + "/manage/groups":
                    return CloudServer.json(200, state(account, account.device(cdid)));
                case "POST " + PATH + "/manage/certificate-chain":
                    return certificateChain();
                case "POST " + PATH + "/manage/check-fabric-key-id": {
                    JsonObject match = new JsonObject();
                    match.addProperty("match", account.fabricKeyId != null && account.fabricKeyId.equals(string(body, "fabricKeyId")));
                    return CloudServer.json(200, match);
                }
                case "POST " + PATH + "/manage/check-e2ee-active": {
                    JsonObject active = new JsonObject();
                    active.addProperty("active", account.devices.values().stream().anyMatch(d -> d.states.containsValue("ON")));
                    return CloudServer.json(200, active);
                }
                case "PATCH " + PATH + "/keys/escrow-data":
                    return updateEscrowData(account, cdid, request, body);
                case "GET " + PATH + "/keys/escrow-data":
                    return escrowData(account);
                case "GET " + PATH + "/keys/services":
                    return serviceKeys(account, cdid, request);
                case "POST " + PATH + "/distribution/keys/fabric/request":
                    return requestFabricKey(account, cdid, url, body);
                case "GET " + PATH + "/distribution/keys/fabric/wrapped-fabric-key":
                    return wrappedFabricKey(account, url.queryParameter("requesterSdid"));
                case "POST " + PATH + "/distribution/keys/fabric/wrapped-fabric-key":
                    return setWrappedFabricKey(account, url.queryParameter("requesterSdid"), body);
                case "GET " + PATH + "/distribution/keys/fabric/requester-key":
                    return requesterKey(account, url.queryParameter("requesterSdid"));
                case "GET " + PATH + "/distribution/keys/service/requester-certificate-chain":
                    return requesterKey(account, url.queryParameter("requesterSdid"));
                case "POST " + PATH + "/distribution/keys/service/wrapped-service-key":
                    account.wrappedServiceKeys.put(url.queryParameter("serviceId") + "/" + url.queryParameter("requesterSdid"), body);
                    return CloudServer.json(200, new JsonObject());
                default:
                    break;
            }
            if (request.getMethod().equals("PUT") && path.startsWith(PATH + "/keys/services/")) {
                return addServiceKey(account, cdid, request, path.substring((PATH + "/keys/services/").length()), body);
            }
        }
        return CloudServer.error(404, NOT_FOUND, "No such API: " + route);
    }

    private MockResponse configurations(RecordedRequest request) throws Exception {
        if (allowlist == null) {
            return CloudServer.error(404, NOT_FOUND, "No allowlist.");
        }
        byte[] content = allowlist.getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(content)) + "\"";
        if (etag.equals(request.getHeaders().get("If-None-Match"))) {
            return new MockResponse.Builder().code(304).addHeader("etag", etag).build();
        }
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(serverKey.getPrivate());
        signer.update(content);
        return new MockResponse.Builder().code(200)
                .addHeader("Content-Type", "application/json")
                .addHeader("etag", etag)
                .addHeader("x-sc-signature", Base64.getEncoder().encodeToString(signer.sign()))
                .body(allowlist)
                .build();
    }

    private MockResponse init(Account account, String cdid, JsonObject body) {
        String fabricKeyId = string(body, "fabricKeyId");
        if (fabricKeyId == null) {
            return CloudServer.error(400, 40000001, "fabricKeyId is required.");
        }
        // a new fabric key: what was kept under the old one is of no use
        if (!fabricKeyId.equals(account.fabricKeyId)) {
            account.serviceKeys.clear();
            account.requests.clear();
            account.wrappedFabricKeys.clear();
            account.devices.values().forEach(device -> {
                device.fabricKeyId = null;
                device.states.clear();
            });
        }
        account.fabricKeyId = fabricKeyId;
        account.escrowData = string(body, "escrowData");
        account.device(cdid).fabricKeyId = fabricKeyId;
        return CloudServer.json(200, new JsonObject());
    }

    /** null when the request's device holds the account's fabric key, else the error to answer. */
    private static MockResponse checkMember(Account account, String cdid, RecordedRequest request) {
        if (account.fabricKeyId == null) {
            return CloudServer.error(403, SHOULD_INITIALIZE, "E2EE is not initialized.");
        }
        if (!account.fabricKeyId.equals(request.getHeaders().get("x-sc-fabric-key-id"))) {
            return CloudServer.error(403, SHOULD_GET_FABRIC_KEY, "The device does not have the fabric key.");
        }
        account.device(cdid).fabricKeyId = account.fabricKeyId;
        return null;
    }

    private MockResponse checkState(Account account, String cdid, RecordedRequest request) {
        MockResponse error = checkMember(account, cdid, request);
        return error != null ? error : CloudServer.json(200, state(account, account.device(cdid)));
    }

    private JsonObject state(Account account, Device device) {
        JsonArray array = new JsonArray();
        synchronized (groups) {
            groups.forEach((groupId, serviceId) -> {
                JsonObject group = new JsonObject();
                group.addProperty("e2eeGroupId", groupId);
                group.addProperty("serviceId", serviceId);
                group.addProperty("state", device.states.getOrDefault(groupId, "OFF"));
                JsonObject serviceKey = account.serviceKeys.get(serviceId);
                group.addProperty("serviceKeyId", serviceKey == null ? "" : string(serviceKey, "serviceKeyId"));
                array.add(group);
            });
        }
        JsonObject state = new JsonObject();
        state.add("e2eeGroups", array);
        return state;
    }

    private MockResponse updateState(Account account, String cdid, RecordedRequest request, String groupId, String onOff, JsonObject body) {
        MockResponse error = checkMember(account, cdid, request);
        if (error != null) {
            return error;
        }
        String serviceId;
        synchronized (groups) {
            serviceId = groups.get(groupId);
        }
        if (serviceId == null) {
            return CloudServer.error(404, NOT_FOUND, "No E2EE group " + groupId);
        }
        Device device = account.device(cdid);
        if (onOff.equals("on")) {
            if (!account.serviceKeys.containsKey(serviceId)) {
                return CloudServer.error(403, SHOULD_ADD_SERVICE_KEY, "No service key for " + serviceId);
            }
            device.states.put(groupId, "ON");
        } else {
            if (!"ON".equals(device.states.get(groupId))) {
                return CloudServer.error(403, SHOULD_ADD_SERVICE_KEY, "The device is not in group " + groupId);
            }
            device.states.put(groupId, "OFF");
            account.leftServiceKeys.put(groupId, body);
        }
        return CloudServer.json(200, new JsonObject());
    }

    private MockResponse certificateChain() throws Exception {
        JsonArray chain = new JsonArray();
        for (X509Certificate certificate : serverChain) {
            chain.add(Base64.getEncoder().encodeToString(certificate.getEncoded()));
        }
        JsonObject body = new JsonObject();
        body.add("certificateChain", chain);
        return CloudServer.json(200, body);
    }

    private MockResponse updateEscrowData(Account account, String cdid, RecordedRequest request, JsonObject body) {
        MockResponse error = checkMember(account, cdid, request);
        if (error != null) {
            return error;
        }
        account.escrowData = string(body, "escrowData");
        return CloudServer.json(200, new JsonObject());
    }

    private MockResponse escrowData(Account account) {
        if (account.fabricKeyId == null || account.escrowData == null) {
            return CloudServer.error(403, SHOULD_INITIALIZE, "E2EE is not initialized.");
        }
        JsonObject body = new JsonObject();
        body.addProperty("escrowData", account.escrowData);
        body.addProperty("fabricKeyId", account.fabricKeyId);
        return CloudServer.json(200, body);
    }

    private MockResponse addServiceKey(Account account, String cdid, RecordedRequest request, String serviceId, JsonObject body) {
        MockResponse error = checkMember(account, cdid, request);
        if (error != null) {
            return error;
        }
        JsonObject serviceKey = new JsonObject();
        serviceKey.addProperty("serviceId", serviceId);
        serviceKey.addProperty("serviceKeyId", string(body, "serviceKeyId"));
        serviceKey.addProperty("serviceKey", string(body, "serviceKey"));
        account.serviceKeys.put(serviceId, serviceKey);
        return CloudServer.json(200, new JsonObject());
    }

    private MockResponse serviceKeys(Account account, String cdid, RecordedRequest request) {
        MockResponse error = checkMember(account, cdid, request);
        if (error != null) {
            return error;
        }
        JsonArray services = new JsonArray();
        account.serviceKeys.values().forEach(services::add);
        JsonObject body = new JsonObject();
        body.add("services", services);
        return CloudServer.json(200, body);
    }

    private MockResponse requestFabricKey(Account account, String cdid, HttpUrl url, JsonObject body) {
        if (account.fabricKeyId == null) {
            return CloudServer.error(403, SHOULD_INITIALIZE, "E2EE is not initialized.");
        }
        String sdid = string(body, "sdid");
        if (sdid == null || !body.has("publicKey") || !body.has("certificateChain")) {
            return CloudServer.error(400, 40000001, "sdid, publicKey and certificateChain are required.");
        }
        Device device = account.device(cdid);
        device.sdid = sdid;
        JsonObject keyInfo = body.deepCopy();
        keyInfo.addProperty("cdid", cdid);
        account.requests.put(sdid, keyInfo);
        JsonObject ready = account.wrappedFabricKeys.get(sdid);
        boolean waiting = ready != null && account.fabricKeyId.equals(string(ready, "fabricKeyId"));
        if (!waiting) {
            JsonObject data = new JsonObject();
            data.addProperty("requesterSdid", sdid);
            if (pushToMembers(account, FABRIC_KEY_REQUEST, data, cdid) == 0) {
                return CloudServer.error(408, SHOULD_SHOW_RECOVERY_CODE, "No device can share the fabric key.");
            }
        }
        HttpUrl location = url.newBuilder().encodedPath(PATH + "/distribution/keys/fabric/wrapped-fabric-key")
                .query(null).addQueryParameter("requesterSdid", sdid).build();
        JsonObject answer = new JsonObject();
        answer.addProperty("requestAfter", waiting ? 0 : requestAfter);
        return new MockResponse.Builder().code(202)
                .addHeader("Content-Type", "application/json")
                .addHeader("location", location.toString())
                .body(answer.toString())
                .build();
    }

    /** Pushes to each device that holds the account's fabric key, but the one excluded. */
    private static int pushToMembers(Account account, String category, JsonObject data, String excluded) {
        int count = 0;
        for (Device member : account.devices.values()) {
            if (member.cdid.equals(excluded) || account.fabricKeyId == null || !account.fabricKeyId.equals(member.fabricKeyId)) {
                continue;
            }
            push(member, category, data);
            count++;
        }
        return count;
    }

    private static void push(Device device, String category, JsonObject data) {
        JsonObject push = new JsonObject();
        push.addProperty("category", category);
        push.add("data", data);
        synchronized (device.pushes) {
            device.pushes.add(push);
        }
    }

    private MockResponse wrappedFabricKey(Account account, String requesterSdid) {
        JsonObject wrapped = requesterSdid == null ? null : account.wrappedFabricKeys.get(requesterSdid);
        if (wrapped == null || !string(wrapped, "fabricKeyId").equals(account.fabricKeyId)) {
            return CloudServer.error(408, MAY_RETRY_KEYSYNC, "The fabric key is not ready.");
        }
        return CloudServer.json(200, wrapped);
    }

    private MockResponse setWrappedFabricKey(Account account, String requesterSdid, JsonObject body) {
        JsonObject request = requesterSdid == null ? null : account.requests.get(requesterSdid);
        if (request == null) {
            return CloudServer.error(404, NOT_FOUND, "No fabric key request of " + requesterSdid);
        }
        if (account.fabricKeyId == null || !account.fabricKeyId.equals(string(body, "fabricKeyId")) || !body.has("wrappedFabricKey")) {
            return CloudServer.error(403, SHOULD_GET_FABRIC_KEY, "Not the account's fabric key.");
        }
        account.wrappedFabricKeys.put(requesterSdid, body);
        JsonObject data = new JsonObject();
        data.addProperty("requesterSdid", requesterSdid);
        push(account.device(string(request, "cdid")), FABRIC_KEY_READY, data);
        return CloudServer.json(200, new JsonObject());
    }

    private MockResponse requesterKey(Account account, String requesterSdid) {
        JsonObject request = requesterSdid == null ? null : account.requests.get(requesterSdid);
        if (request == null) {
            return CloudServer.error(404, NOT_FOUND, "No request of " + requesterSdid);
        }
        JsonObject keyInfo = request.deepCopy();
        keyInfo.remove("cdid");
        return CloudServer.json(200, keyInfo);
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
