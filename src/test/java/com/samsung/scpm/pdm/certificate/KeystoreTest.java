/*
 * Calls the keystore provider as an allowed platform app and checks its results against a local
 * certificate server. The first encrypt generates the device and user certificates. Encrypt and
 * decrypt, certificates, sign and verify, key details, fingerprint and device details are then
 * compared with what the server recorded. setUp signs in an account, installs the caller under its
 * uid and makes the device look online; tearDown resets the calling uid, account and server. Work
 * the app does in the background is awaited by polling: the BT address patch, device retrieval
 * after push activation, sign-out clean-up and certificate push handling. The push test also
 * starts the push server so the app can register for pushes.
 */
package com.samsung.scpm.pdm.certificate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import com.samsung.android.scpm.app.OkHttpNetworkFunction;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.DependencyFactory;
import com.samsung.scsp.framework.core.Scsp;
import com.samsung.scsp.framework.core.ScspSuppliers;
import com.samsung.scsp.framework.core.identity.DeviceId;
import com.samsung.scsp.plugin.account.AccountInfoSupplierFactory;
import com.samsung.scsp.plugin.account.ScspAccountPlugin;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cloud.CertificateService;
import app.marketing2.OptInSettings;
import cloud.CloudServer;
import cloud.PushMarketingServer;
import mockwebserver3.MockResponse;
import standin.AccountApp;
import testing.Host;
import testing.PushDevice;

/**
 * The keystore calls of a platform app, with the device certificate generated, retrieved and the
 * device patched through the loopback certificate server.
 */
@RunWith(RobolectricTestRunner.class)
public class KeystoreTest {
    private static final String KEYSTORE = "com.samsung.android.scpm.keystore";
    private static final String CALLER = "com.samsung.android.mcfds";
    private static final int CALLER_UID = 10234;
    private static final String USER = "user-8";
    /**
     * A 16-byte IRK sent with every cipher call; the server stores it Base64-encoded, and device
     * details hand it back as bytes.
     */
    private static final byte[] IRK = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    /**
     * Created in the constructor because it can throw; each test's cloud server registers this
     * same service.
     */
    private final CertificateService service;
    private CloudServer cloud;
    private Context context;

    public KeystoreTest() throws Exception {
        service = new CertificateService();
    }

    @Before
    public void setUp() throws Exception {
        // The certificate service is registered under its path before the server starts.
        cloud = new CloudServer().register(CertificateService.PATH, service).start();
        context = Host.context();
        // the account plugin and Scsp with the account are the app's start's (ScpmApplication)
        AccountApp.signIn(context, "someone@example.com", USER, "KR", null, null);
        // the caller: a platform app of the allow list, installed under its uid
        PackageInfo info = new PackageInfo();
        info.packageName = CALLER;
        info.versionName = "2.1.0";
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
        // The uid gets both a package list and a name, so either lookup yields CALLER.
        Shadows.shadowOf(context.getPackageManager()).setNameForUid(CALLER_UID, CALLER);
        // Set once for the whole test, so every provider call runs as this caller.
        ShadowBinder.setCallingUid(CALLER_UID);
        // the device is online
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // A Wi-Fi network with internet capability set on the active network makes the device look
        // online.
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        ShadowBinder.reset();
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
        cloud.stop();
    }

    /**
     * All calls go to the keystore authority, with the method, an argument such as user, device or
     * util, and the extras.
     */
    private static Bundle call(String method, String argument, Bundle extras) throws Exception {
        return Host.call(KEYSTORE, method, argument, extras);
    }

    /**
     * Asserts the rcode is 20000000, shows rmsg on failure, and returns the bundle so a getter can
     * follow.
     */
    private static Bundle ok(Bundle answer) {
        assertEquals(answer.getString("rmsg"), 20000000, answer.getInt("rcode"));
        return answer;
    }

    /**
     * Builds cipher extras; the BT address and IRK ride along, so the first call can register the
     * device with them.
     */
    private static Bundle cipher(byte[] iv, byte[] bytes, String btAddress) {
        Bundle extras = new Bundle();
        extras.putByteArray("iv", iv);
        extras.putByteArray("bytes", bytes);
        extras.putString("algorithm", "aes256");
        extras.putString("bt_mac_address", btAddress);
        extras.putByteArray("irk", IRK);
        return extras;
    }

    /**
     * Lowercase hex of the SHA-256 of the text's UTF-8 bytes, 64 characters long.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Polls up to 200 times at 50 ms (about 10 seconds), then asserts once more, so a condition
     * that never holds fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void keystoreCallsOnTheDeviceCertificate() throws Exception {
        String cdid = new DeviceId().getClientDeviceId();
        // A 12-byte IV, the same length given to GCMParameterSpec in the local check.
        byte[] iv = new byte[12];
        byte[] plain = "the device's secret".getBytes(StandardCharsets.UTF_8);

        // the first call generates the certificate: the server signs the device's request
        byte[] encrypted = ok(call("encrypt", "user", cipher(iv, plain, "AA:BB:CC:DD:EE:01"))).getByteArray("bytes");
        // The server's live records for this user and this device, filled in by the generation.
        CertificateService.User user = service.user(USER);
        CertificateService.Device device = user.devices.get(cdid);
        assertEquals("AA:BB:CC:DD:EE:01", device.btAddress);
        assertEquals(Base64.getEncoder().encodeToString(IRK), device.irk);
        // with the user's AES-256 key the server handed out
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        // Decrypting locally with the server's user key, a 128-bit tag and the same IV shows the
        // provider used AES-GCM with that key.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(user.aes256Key), "AES"), new GCMParameterSpec(128, iv));
        assertArrayEquals(plain, aes.doFinal(encrypted));
        assertArrayEquals(plain, ok(call("decrypt", "user", cipher(iv, encrypted, "AA:BB:CC:DD:EE:01"))).getByteArray("bytes"));

        // the certificates are the ones the server issued
        String pem = ok(call("get_certificate", "device", new Bundle())).getString("certificate");
        // Splitting on any line break, the second line of the PEM is its Base64 body, which must
        // equal the certificate the server stores.
        assertEquals(device.certificate, pem.split("\\R")[1]);
        assertEquals(user.certificate, ok(call("get_certificate", "user", new Bundle())).getString("certificate").split("\\R")[1]);

        // sign with the device key; the device certificate verifies it, and not changed data
        Bundle sign = new Bundle();
        sign.putByteArray("bytes", plain);
        byte[] signature = ok(call("sign", "user", sign)).getByteArray("signature");
        Bundle verify = new Bundle();
        verify.putByteArray("bytes", plain);
        verify.putByteArray("signature", signature);
        verify.putString("certificate", pem);
        ok(call("verify", "util", verify));
        // One changed character in the data must make verification fail.
        verify.putByteArray("bytes", "the device's secreT".getBytes(StandardCharsets.UTF_8));
        assertEquals(80000000, call("verify", "util", verify).getInt("rcode"));

        // the key details: each stored key hash, hashed again after the caller's package name
        Parcelable[] keys = ok(call("get_key_details", "user", new Bundle())).getParcelableArray("key_details");
        assertEquals(1, keys.length);
        Bundle key = (Bundle) keys[0];
        // The AES key is decoded to text and hashed; CALLER is put in front of that hex and the
        // result is hashed again, and the provider returns that hex as UTF-8 bytes.
        String aes256 = new String(Base64.getDecoder().decode(user.aes256Key), StandardCharsets.UTF_8);
        assertEquals(sha256(CALLER + sha256(aes256)), new String(key.getByteArray("hash_aes256"), StandardCharsets.UTF_8));
        assertEquals(user.expireTime, key.getLong("expire_time"));

        // the fingerprint of the user certificate
        byte[] fingerprint = ok(call("get_finger_print", "user", new Bundle())).getByteArray("bytes");
        // SHA-256 over the certificate's decoded bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(user.certificate)), fingerprint);

        // the device details: other devices first, this device last
        Bundle details = ok(call("get_device_details", "user", new Bundle()));
        Parcelable[] devices = details.getParcelableArray("device_details");
        assertEquals(1, devices.length);
        assertEquals("AA:BB:CC:DD:EE:01", ((Bundle) devices[0]).getString("bt_mac_address"));
        assertArrayEquals(IRK, ((Bundle) devices[0]).getByteArray("irk"));
        // The revision reported must be the server's current revision for the user.
        assertEquals(user.revision, details.getInt("revision"));

        // a changed BT address that a call brings is patched to the server
        Bundle changed = new Bundle();
        changed.putString("bt_mac_address", "AA:BB:CC:DD:EE:02");
        // Any call that carries a different address starts the patch, which runs in the
        // background, hence the wait below.
        ok(call("get_finger_print", "user", changed));
        // device is the server's live record, so the wait sees the patch as soon as it lands.
        await(() -> "AA:BB:CC:DD:EE:02".equals(device.btAddress));

        // another device of the account; the push-activate broadcast retrieves it
        service.addDevice(USER, "other-device", "Other phone");
        // The broadcast's receiver runs only once the main looper is idled.
        context.sendBroadcast(new Intent("com.samsung.android.scpm.auth.PUSH_ACTIVATE_COMPLETED"));
        ShadowLooper.idleMainLooper();
        await(() -> {
            try {
                // The provider call can throw, and BooleanSupplier cannot, so a failure is turned
                // into an AssertionError.
                return call("get_device_details", "user", new Bundle()).getParcelableArray("device_details").length == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Parcelable[] both = ok(call("get_device_details", "user", new Bundle())).getParcelableArray("device_details");
        // Index 0 is the other device and index 1 is this one, still with its patched address.
        assertEquals("Other phone", ((Bundle) both[0]).getString("device_name"));
        assertEquals("AA:BB:CC:DD:EE:02", ((Bundle) both[1]).getString("bt_mac_address"));

        // a call without its IV is refused
        Bundle noIv = cipher(null, plain, "AA:BB:CC:DD:EE:02");
        assertEquals(80000000, call("encrypt", "user", noIv).getInt("rcode"));
        // A refused call still carries a message in rmsg.
        assertNotNull(call("encrypt", "user", noIv).getString("rmsg"));
    }

    @Test
    public void signOutClearsTheCertificateData() throws Exception {
        // Generates the certificate first, so sign-out has key store entries to clear.
        ok(call("encrypt", "user", cipher(new byte[12], new byte[]{1}, "AA:BB:CC:DD:EE:03")));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The key store must be loaded, here with null, before its aliases can be queried.
        keyStore.load(null);
        assertTrue(keyStore.containsAlias("com.samsung.android.scpm_DEVICE_CERT"));

        // After the sign-out broadcast, both the certificate alias and the key pair alias must
        // disappear.
        context.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED"));
        ShadowLooper.idleMainLooper();
        await(() -> {
            try {
                return !keyStore.containsAlias("com.samsung.android.scpm_DEVICE_CERT")
                        && !keyStore.containsAlias("com.samsung.android.scpm_DEVICE_KEY_PAIR");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The cloud's certificate push ("CA", type 1) after another device of the account generated its
     * certificate: the app retrieves the certificates again, and answers the push's health check.
     */
    @Test
    public void certificatePushRetrievesTheCertificatesAgain() throws Exception {
        BlockingQueue<String> healthChecks = new LinkedBlockingQueue<>();
        // Records each health check's HTTP method; the queue lets the test wait for a call that
        // arrives on the server's thread.
        cloud.register("/healthcheck", request -> {
            healthChecks.add(request.getMethod());
            return new MockResponse.Builder().code(200).build();
        });
        // the app registers for FCM pushes with the push server (its push-activate retrieve finds
        // no certificate yet), then generates the device certificate
        PushMarketingServer pushServer = new PushMarketingServer();
        // Set before registration runs, and cleared in finally because this test sets it itself.
        System.setProperty("ro.csc.countryiso_code", "KR");
        OptInSettings.getInstance(context).putString("baseUrl", pushServer.start());
        try {
            // Runs the push registration before the certificate exists.
            PushDevice.runServices();
            ok(call("encrypt", "user", cipher(new byte[12], new byte[]{1}, "AA:BB:CC:DD:EE:04")));
            service.addDevice(USER, "other-device", "Other phone");
            // The push carries the server's current revision, read after the other device was
            // added.
            int revision = service.user(USER).revision;
            Map<String, String> push = new HashMap<>();
            push.put("category", "CA");
            // The data is a JSON string carrying the type, that revision and a kcid.
            push.put("data", "{\"type\":\"1\",\"revision\":" + revision + ",\"kcid\":\"KC01\"}");
            // The callback URL points at the handler registered above, so the app's health check
            // reaches this test.
            push.put("callbackUrl", cloud.url() + "/healthcheck");
            PushDevice.deliver(push);

            CertificatePreferences preferences = CertificateContextHolder.context.preferences;
            // The stored revision reaching the pushed one shows the certificates were retrieved
            // again.
            await(() -> (Integer) preferences.revision.get() == revision);
            assertTrue(((String) preferences.deviceDetails.get()).contains("Other phone"));
            // Waits up to 10 seconds for a POST; on timeout poll returns null and the comparison
            // fails.
            assertEquals("POST", healthChecks.poll(10, TimeUnit.SECONDS));
        } finally {
            // Restores the property and closes the push server even when an assertion fails.
            System.clearProperty("ro.csc.countryiso_code");
            pushServer.close();
        }
    }
}
