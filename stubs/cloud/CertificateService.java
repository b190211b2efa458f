package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.KeyGenerator;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;

/**
 * Stands in for the cloud's certificate server (generate, retrieve, patch a device) on the
 * loopback CloudServer. It makes its own CA at start and signs each device's certificate request
 * (PKCS#10) with it; per account (x-sc-uid) it keeps a user certificate, the user's AES keys and
 * the devices (by x-sc-cdid) with their details, under a revision that every change raises. A
 * retrieve that names the current revision's etag gets 304; a device that has no certificate gets
 * 404 with rcode NO_CERTIFICATE.
 */
public class CertificateService implements CloudServer.Service {
    public static final String PATH = "/certificate/v2/certificates";
    public static final int NO_CERTIFICATE = 40002001;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** What the cloud keeps of one device of an account. */
    public static class Device {
        public final String cdid;
        public final long createTime = System.currentTimeMillis();
        public String certificate;
        public String deviceName;
        public String deviceModel;
        public String deviceType;
        public volatile String btAddress;
        public String irk;
        public String modelCode;

        Device(String cdid) {
            this.cdid = cdid;
        }
    }

    /** What the cloud keeps of one account: its certificate and keys, and its devices. */
    public static class User {
        public final String uid;
        public final Map<String, Device> devices = new ConcurrentHashMap<>();
        public String certificate;
        public String fingerprint;
        public String aes128Key;
        public String aes256Key;
        public long expireTime;
        public int revision;

        User(String uid) {
            this.uid = uid;
        }
    }

    private final KeyPair ca;
    private final X500Name caName = new X500Name("CN=Loopback Certificate CA");
    private final String caCertificate;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    public CertificateService() throws Exception {
        ca = rsa();
        X509CertificateHolder holder = new JcaX509v3CertificateBuilder(caName, BigInteger.valueOf(serial.incrementAndGet()),
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY), caName, ca.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .build(signer());
        caCertificate = Base64.getEncoder().encodeToString(holder.getEncoded());
    }

    public User user(String uid) {
        return users.get(uid);
    }

    /** The CA's certificate, Base64 DER, as the server hands it out. */
    public String caCertificate() {
        return caCertificate;
    }

    /** Another device of the account, as when it generated its certificate (a push tells the others). */
    public synchronized void addDevice(String uid, String cdid, String deviceName) throws Exception {
        User user = users.get(uid);
        Device device = new Device(cdid);
        device.deviceName = deviceName;
        device.certificate = issue(new X500Name("CN=" + cdid), rsa().getPublic());
        user.devices.put(cdid, device);
        user.revision++;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws Exception {
        String uid = request.getHeaders().get("x-sc-uid");
        String cdid = request.getHeaders().get("x-sc-cdid");
        if (uid == null || cdid == null || request.getHeaders().get("x-sc-access-token") == null) {
            return CloudServer.error(401, 40100001, "An account and a device are required.");
        }
        String kcid = request.getUrl().queryParameter("kcid");
        if (!"KC01".equals(kcid)) {
            return CloudServer.error(400, 80300000, "Not supported key chain. {" + kcid + "}");
        }
        JsonObject body = CloudServer.body(request);
        switch (request.getMethod()) {
            case "POST":
                return generate(uid, cdid, body);
            case "GET":
                return retrieve(uid, cdid, request.getHeaders().get("If-None-Match"));
            case "PATCH":
                return patch(uid, cdid, body);
            default:
                return CloudServer.error(405, 40500000, "No such API: " + request.getMethod());
        }
    }

    private synchronized MockResponse generate(String uid, String cdid, JsonObject body) throws Exception {
        if (!body.has("csr") || !body.has("device")) {
            return CloudServer.error(400, 40000001, "csr and device are required.");
        }
        PKCS10CertificationRequest csr = new PKCS10CertificationRequest(Base64.getDecoder().decode(body.get("csr").getAsString()));
        if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
            return CloudServer.error(400, 40000002, "The csr's signature is invalid.");
        }
        User user = users.computeIfAbsent(uid, User::new);
        if (user.certificate == null) {
            KeyPair userKey = rsa();
            user.certificate = issue(new X500Name("CN=" + uid), userKey.getPublic());
            user.fingerprint = hex(MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(user.certificate)));
            user.aes128Key = aes(128);
            user.aes256Key = aes(256);
            user.expireTime = System.currentTimeMillis() + 30 * DAY;
        }
        Device device = new Device(cdid);
        device.certificate = issue(csr.getSubject(), new JcaPKCS10CertificationRequest(csr).getPublicKey());
        JsonObject details = body.getAsJsonObject("device");
        device.deviceName = string(details, "deviceName");
        device.deviceModel = string(details, "deviceModel");
        device.deviceType = string(details, "deviceType");
        device.btAddress = string(details, "btAddress");
        device.irk = string(details, "irk");
        device.modelCode = string(details, "modelCode");
        user.devices.put(cdid, device);
        user.revision++;
        return answer(user, cdid);
    }

    private synchronized MockResponse retrieve(String uid, String cdid, String etag) {
        User user = users.get(uid);
        if (user == null || !user.devices.containsKey(cdid)) {
            return CloudServer.error(404, NO_CERTIFICATE, "The device has no certificate.");
        }
        if (etag(user).equals(etag)) {
            return new MockResponse.Builder().code(304).addHeader("ETag", etag(user)).build();
        }
        return answer(user, cdid);
    }

    private synchronized MockResponse patch(String uid, String cdid, JsonObject body) {
        User user = users.get(uid);
        Device device = user == null ? null : user.devices.get(cdid);
        if (device == null) {
            return CloudServer.error(404, NO_CERTIFICATE, "The device has no certificate.");
        }
        JsonObject details = body.has("device") ? body.getAsJsonObject("device") : new JsonObject();
        if (details.size() == 0 || !body.has("revision")) {
            return CloudServer.error(400, 40000001, "device and revision are required.");
        }
        device.deviceName = details.has("deviceName") ? string(details, "deviceName") : device.deviceName;
        device.irk = details.has("irk") ? string(details, "irk") : device.irk;
        device.btAddress = details.has("btAddress") ? string(details, "btAddress") : device.btAddress;
        device.modelCode = details.has("modelCode") ? string(details, "modelCode") : device.modelCode;
        user.revision++;
        JsonObject answer = new JsonObject();
        answer.addProperty("revision", user.revision);
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
                .addHeader("ETag", etag(user)).body(answer.toString()).build();
    }

    /** The account's certificates, keys and devices, as the device with cdid sees them. */
    private MockResponse answer(User user, String cdid) {
        JsonObject json = new JsonObject();
        JsonArray keys = new JsonArray();
        JsonObject key = new JsonObject();
        key.addProperty("aes128Key", user.aes128Key);
        key.addProperty("aes256Key", user.aes256Key);
        key.addProperty("expireTime", user.expireTime);
        keys.add(key);
        json.add("userAesKeys", keys);
        json.addProperty("userCertificate", user.certificate);
        json.addProperty("userFingerprint", user.fingerprint);
        json.addProperty("serverCertificate", caCertificate);
        json.addProperty("revision", user.revision);
        JsonArray others = new JsonArray();
        for (Device device : user.devices.values()) {
            if (device.cdid.equals(cdid)) {
                json.add("thisDevice", describe(device, true));
            } else {
                others.add(describe(device, false));
            }
        }
        json.add("devices", others);
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
                .addHeader("ETag", etag(user)).body(json.toString()).build();
    }

    private static JsonObject describe(Device device, boolean withCertificate) {
        JsonObject json = new JsonObject();
        json.addProperty("deviceName", device.deviceName);
        json.addProperty("deviceModel", device.deviceModel);
        json.addProperty("deviceType", device.deviceType);
        json.addProperty("btAddress", device.btAddress);
        json.addProperty("irk", device.irk);
        json.addProperty("modelCode", device.modelCode);
        json.addProperty("createTime", device.createTime);
        if (withCertificate) {
            json.addProperty("certificate", device.certificate);
        }
        return json;
    }

    private static String etag(User user) {
        return "\"" + user.uid.hashCode() + "-" + user.revision + "\"";
    }

    private String issue(X500Name subject, PublicKey key) throws Exception {
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caName,
                BigInteger.valueOf(serial.incrementAndGet()), new Date(System.currentTimeMillis() - DAY),
                new Date(System.currentTimeMillis() + 365 * DAY), subject, key);
        return Base64.getEncoder().encodeToString(builder.build(signer()).getEncoded());
    }

    private ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate());
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, new SecureRandom());
        return generator.generateKeyPair();
    }

    private static String aes(int bits) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(bits);
        return Base64.getEncoder().encodeToString(generator.generateKey().getEncoded());
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
