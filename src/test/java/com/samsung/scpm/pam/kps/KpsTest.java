/*
 * Exercises the device's E2EE group membership through the key provider, against a local cloud
 * server with a key service registered. The group is set up with a fabric key and escrow data. The
 * calling app then joins through the requestKeySync provider call, and ScspKps reads state and
 * service keys, leaves, and recovers a lost fabric key from escrow. setUp fixes the device (a SAK
 * keystore, its SAK UID, a signed-in account, an installed caller with a known certificate) and
 * the allowlist the key service checks. tearDown undoes the binder uid, KMX device, account and
 * server. A second device is played by switching the KMX device, SAK UID and stored cdid through
 * playDevice and delivering the pushes the service queued.
 */
package com.samsung.scpm.pam.kps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.identity.DeviceId;
import com.samsung.scsp.pam.kps.ScspKps;
import com.samsung.scsp.pam.kps.contract.ServiceKeyManager;
import com.samsung.scsp.pam.kps.vo.EscrowData;
import com.samsung.scsp.pam.kps.vo.KpsServiceKeyVo;
import com.samsung.scsp.pam.kps.vo.KpsState;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowSystemProperties;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import cloud.CloudServer;
import cloud.KpsService;
import provider.KpsHolder;
import standin.AccountApp;
import standin.KmxService;
import standin.SakKeyStore;
import testing.Host;

/**
 * The device's E2EE group membership against the key service's stand-in: init, join through
 * kps/requestKeySync, state, service keys, leave, recovery from escrow, and the fabric key shared
 * with a second device through the pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class KpsTest {
    /**
     * Authority of the provider that Host.call reaches.
     */
    private static final String KPS = "com.samsung.android.scpm.kps";
    private static final String CALLER = "com.example.notes";
    /**
     * Uid the binder reports for the calling app; the package manager maps it to CALLER, which is
     * how the provider resolves who is calling.
     */
    private static final int CALLER_UID = 10123;
    private static final String GROUP = "E2EE_NOTES";
    private static final String SERVICE = "svc.notes";
    /**
     * The caller's signing certificate bytes; their SHA-256 hex goes into the allowlist, so the
     * installed caller matches an allowed signature.
     */
    private static final byte[] CALLER_CERT = {0x30, 0x03, 0x02, 0x01, 0x07};
    /**
     * Built once per test instance and registered with each new cloud server in setUp.
     */
    private final KpsService kps = new KpsService().requestAfter(0);
    /**
     * A random user id per test keeps the account records the key service holds apart between
     * tests.
     */
    private final String uid = "user-" + UUID.randomUUID();
    /**
     * A random SAK UID with its dashes removed; the service records the device's key requests
     * under it.
     */
    private final String sakUid = "SAKUID" + UUID.randomUUID().toString().replace("-", "");
    private CloudServer cloud;
    private Context context;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
        // The service is registered and given its group, service id and allowlist before the
        // server starts.
        kps.registerWith(cloud).group(GROUP, SERVICE).allowlist(allowlist());
        cloud.start();
        context = Host.context();
        // The empty name selects the first device's KMX keys; playDevice switches to other names.
        KmxService.useDevice("");
        // the device: a SAK keystore on a device first shipped with API 34
        ShadowSystemProperties.override("ro.security.keystore.keytype", "sak");
        ShadowSystemProperties.override("ro.product.first_api_level", "34");
        // its SAK UID; the app's start (ScpmApplication) set up the account plugin, Scsp, the KMX
        // SDK and the kps call handler
        SakKeyStore.setUid(sakUid);
        AccountApp.signIn(context, "someone@example.com", uid, "KR", null, null);
        // the calling app, signed with its certificate
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        caller.signatures = new Signature[]{new Signature(CALLER_CERT)};
        // Installing the package makes its signature available, and the uid mapping lets a call
        // from CALLER_UID resolve to that package.
        Shadows.shadowOf(context.getPackageManager()).installPackage(caller);
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
    }

    @After
    public void tearDown() {
        // Resets the calling uid so later code and tests do not run as the caller.
        ShadowBinder.reset();
        KmxService.useDevice("");
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
        cloud.stop();
    }

    /** The apps allowed to use the key service: the caller (by its signature's hash) and this app. */
    private String allowlist() throws Exception {
        // Lowercase hex, two digits per byte, so a byte 0x0a becomes "0a" and the 32-byte digest
        // becomes 64 characters.
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(CALLER_CERT)) {
            hash.append(String.format("%02x", b));
        }
        // Both entries carry the caller's hash and the same service id; the second names this
        // app's own package.
        return "{\"apps\":[{\"id\":\"notes\",\"packageName\":\"" + CALLER + "\",\"serviceIds\":[\"" + SERVICE
                + "\"],\"signatures\":[\"" + hash + "\"]},{\"id\":\"scpm\",\"packageName\":\"com.samsung.android.scpm\","
                + "\"serviceIds\":[\"" + SERVICE + "\"],\"signatures\":[\"" + hash + "\"]}]}";
    }

    /** As the E2EE screens set the group up: a fabric key, its recovery data, INIT. */
    private EscrowData initGroup() {
        // The holder's key management is shared with the provider code, so the keys made here are
        // the ones later calls find.
        KeyManagementImpl keyManagement = KeyManagementHolder.keyManagement;
        // Order matters: the escrow data is read after the fabric key exists, and INIT runs last;
        // the tests then find the fabric key id and escrow data in the service's account record.
        assertNotNull(keyManagement.fabricKeyManager.create());
        EscrowData escrowData = keyManagement.escrowDataManager.get();
        KpsHolder.createKps().init();
        return escrowData;
    }

    /** kps/requestKeySync from the calling app, and the result it is sent. */
    private Bundle requestKeySync() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("e2eeGroupId", GROUP);
        extras.putString("actionName", "com.example.notes.KEY_SYNC");
        extras.putString("packageName", CALLER);
        // The provider takes its caller from the binder uid, so the uid is set just for this call
        // and reset right after.
        ShadowBinder.setCallingUid(CALLER_UID);
        // Clears earlier broadcasts so the loop below can only find the answer to this request.
        Shadows.shadowOf((android.app.Application) context.getApplicationContext()).clearBroadcastIntents();
        Bundle answer = Host.call(KPS, "requestKeySync", null, extras);
        ShadowBinder.reset();
        // The immediate answer only acknowledges the request; the key sync result arrives later as
        // a broadcast to the caller.
        assertTrue(answer.getString("rmsg"), Result.isSuccess(answer));
        // Polls up to 200 times at 50 ms, about 10 seconds, copying the broadcast list on each
        // pass before scanning it.
        for (int i = 0; i < 200; i++) {
            for (Intent intent : Shadows.shadowOf((android.app.Application) context.getApplicationContext())
                    .getBroadcastIntents().toArray(new Intent[0])) {
                // Matched on both action and target package, so a broadcast with the same action
                // for another app is ignored.
                if ("com.example.notes.KEY_SYNC".equals(intent.getAction()) && CALLER.equals(intent.getPackage())) {
                    return intent.getExtras();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no key sync result");
    }

    /**
     * Passes only if the call throws an ScspException with exactly this rcode. Returning normally
     * fails, and any other exception fails with its text; fail's AssertionError is not an
     * Exception, so it escapes the catch.
     */
    private static void assertRcode(int rcode, Runnable call) {
        try {
            call.run();
            fail("no error " + rcode);
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof ScspException);
            assertEquals(rcode, ((ScspException) e).rcode);
        }
    }

    @Test
    public void deviceInitsJoinsReadsItsStateAndLeaves() throws Exception {
        initGroup();
        String fabricKeyId = KeyManagementHolder.keyManagement.fabricKeyManager.getId();
        // INIT has already sent the fabric key id to the service.
        assertEquals(fabricKeyId, kps.account(uid).fabricKeyId);

        Bundle result = requestKeySync();
        // Passing rmsg as the assertion message shows the service's reason if the join failed.
        assertEquals(result.getString("rmsg"), Result.SUCCESS, result.getInt("rcode"));

        ScspKps scspKps = KpsHolder.createKps();
        KpsState state = scspKps.getState();
        assertTrue(state.checkIfGroupIsOn(GROUP));
        // the service key made at the join went to the cloud and reads back under its id
        String serviceKeyId = KeyManagementHolder.keyManagement.serviceKeyManager.getId(SERVICE);
        assertNotNull(serviceKeyId);
        KpsServiceKeyVo[] services = scspKps.getServiceKeys().services;
        assertEquals(1, services.length);
        assertEquals(serviceKeyId, services[0].serviceKeyId);
        assertTrue(scspKps.checkE2eeActive());

        scspKps.leave(GROUP, SERVICE);
        assertFalse(scspKps.getState().checkIfGroupIsOn(GROUP));
        // After leaving, the service holds the left service key under the group, with the same id.
        assertEquals(serviceKeyId, kps.account(uid).leftServiceKeys.get(GROUP).get("serviceKeyId").getAsString());
    }

    @Test
    public void escrowDataRecoversALostFabricKey() {
        EscrowData escrowData = initGroup();
        KeyManagementImpl keyManagement = KeyManagementHolder.keyManagement;
        String fabricKeyId = keyManagement.fabricKeyManager.getId();
        // The service stores the escrow data Base64-encoded, so the raw bytes are encoded the same
        // way for the comparison.
        assertEquals(Base64.getEncoder().encodeToString(escrowData.data), kps.account(uid).escrowData);

        // the device loses the fabric key; no other device can share it: the recovery code is asked
        assertTrue(keyManagement.fabricKeyManager.remove(fabricKeyId));
        ScspKps scspKps = KpsHolder.createKps();
        // getState throws a checked exception, so sneaky rethrows it unchanged for assertRcode to
        // inspect.
        assertRcode(40800000, () -> sneaky(scspKps::getState));
        // it asked for the key as the device the SAK key store names
        assertTrue(kps.account(uid).requests.containsKey(sakUid));

        // A wrong recovery code is refused with this rcode; quietly lets recover's checked
        // exception pass through the Runnable.
        assertRcode(80000000, () -> quietly(() -> scspKps.recover("000000000000000000000000")));
        quietly(() -> scspKps.recover(escrowData.code));
        // Recovery brings back the same fabric key id rather than creating a new key.
        assertEquals(fabricKeyId, keyManagement.fabricKeyManager.getId());
        assertNotNull(sneaky(scspKps::getState));
    }

    @Test
    public void fabricAndServiceKeysAreSharedWithASecondDevice() throws Exception {
        initGroup();
        assertEquals(Result.SUCCESS, requestKeySync().getInt("rcode"));
        String fabricKeyId = KeyManagementHolder.keyManagement.fabricKeyManager.getId();
        String serviceKeyId = KeyManagementHolder.keyManagement.serviceKeyManager.getId(SERVICE);
        // The first device's raw key bytes, kept to compare with what the second device ends up
        // holding.
        byte[] fabricKey = KmxService.key(fabricKeyId);
        byte[] serviceKey = KmxService.key(serviceKeyId);
        // The first device's cdid, read before playDevice rewrites the stored one.
        String cdid = new DeviceId().getClientDeviceId();

        // a second device of the account syncs: the cloud asks the first one to share the fabric key
        String sakUidB = "SAKUID" + UUID.randomUUID().toString().replace("-", "");
        // A null cdid leaves device B without one, so DeviceId gives it a new cdid, returned here
        // for later switches.
        String cdidB = playDevice("B", sakUidB, null);
        // B's first sync cannot finish yet, because it has no fabric key; the service then queues
        // a fabric key request for the first device.
        assertEquals(KpsService.MAY_RETRY_KEYSYNC, requestKeySync().getInt("rcode"));
        // Switches back to the first device with its own cdid, so it handles the push as itself.
        playDevice("", sakUid, cdid);
        // Exactly one fabric key request is queued for the first device; delivering it makes the
        // first device share the key.
        deliver(kps.takePushes(uid, cdid), KpsService.FABRIC_KEY_REQUEST);
        // the next sync of the second device gets both keys and turns the group on for it
        playDevice("B", sakUidB, cdidB);
        assertEquals(Result.SUCCESS, requestKeySync().getInt("rcode"));
        // Read under device B's KMX store, the same key ids now hold the first device's bytes.
        assertArrayEquals(fabricKey, KmxService.key(fabricKeyId));
        assertArrayEquals(serviceKey, KmxService.key(serviceKeyId));
        assertEquals("ON", kps.account(uid).devices.get(cdidB).states.get(GROUP));

        // the service key is used and removed by its service id
        ServiceKeyManager serviceKeyManager = KeyManagementHolder.keyManagement.serviceKeyManager;
        byte[] note = "note".getBytes(StandardCharsets.UTF_8);
        // A round trip through encrypt and decrypt by service id must give back the original
        // bytes.
        assertArrayEquals(note, serviceKeyManager.decrypt(SERVICE, serviceKeyManager.encrypt(SERVICE, note)));
        assertTrue(serviceKeyManager.remove(SERVICE));
        // Once the key is removed, encrypting by that service id fails with this rcode.
        assertRcode(90005001, () -> serviceKeyManager.encrypt(SERVICE, note));

        // asked for the service key, the first device wraps it for the requester
        playDevice("", sakUid, cdid);
        // The service asks for the key on behalf of device B's SAK UID, which queues a push for
        // the first device.
        kps.requestServiceKey(uid, SERVICE, sakUidB);
        deliver(kps.takePushes(uid, cdid), KpsService.SERVICE_KEY_REQUEST);
        // The wrapped key is stored under the service id and the requester's SAK UID joined by a
        // slash.
        assertEquals(serviceKeyId, kps.account(uid).wrappedServiceKeys.get(SERVICE + "/" + sakUidB).get("serviceKeyId").getAsString());
    }

    @Test
    public void callersAndStatesTheServiceRefuses() throws Exception {
        // an app that is not on the allowlist is refused before anything runs
        Bundle extras = new Bundle();
        extras.putString("e2eeGroupId", GROUP);
        extras.putString("actionName", "a");
        extras.putString("packageName", "com.example.other");
        // A second uid is mapped to a package that the allowlist does not name.
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID + 1, "com.example.other");
        ShadowBinder.setCallingUid(CALLER_UID + 1);
        // Refused with this rcode at the allowlist check.
        assertEquals(80100000, Host.call(KPS, "requestKeySync", null, extras).getInt("rcode"));
        // nor does an allowed app get far without an account
        AccountApp.signOut(context);
        // Clears both the signed-in account and the plugin's account data, so the provider sees no
        // account at all.
        ScspAccountUtil.clear();
        ShadowBinder.setCallingUid(CALLER_UID);
        extras.putString("packageName", CALLER);
        assertEquals(70000003, Host.call(KPS, "requestKeySync", null, extras).getInt("rcode"));
        // Signs back in for the last check and so that tearDown's sign-out has an account to act
        // on.
        AccountApp.signIn(context, "someone@example.com", uid, "KR", null, null);

        // an account whose group was never set up: the service asks for INIT
        assertRcode(40305001, () -> sneaky(KpsHolder.createKps()::getState));
    }

    /** Plays the named device: its KMX keys, its SAK UID and the app's data there (cdid null: none yet); gives its cdid. */
    private String playDevice(String name, String sakUid, String cdid) {
        // Order: the KMX device first, then the SAK UID, then wiping the KMX SDK preferences so no
        // state of the previous device is reused, then the cdid.
        KmxService.useDevice(name);
        SakKeyStore.setUid(sakUid);
        context.getSharedPreferences("kmx_sdk_shared_preference", 0).edit().clear().commit();
        // Putting null removes the cdid entry, so the DeviceId below creates a fresh one; a given
        // cdid is reused as is.
        context.getSharedPreferences("scsp_core.preferences", 0).edit().putString("cdid", cdid).commit();
        return new DeviceId().getClientDeviceId();
    }

    private void deliver(List<JsonObject> pushes, String category) {
        // Exactly one push is expected; its category and data are copied into a PushVo.
        assertEquals(1, pushes.size());
        PushVo pushVo = new PushVo();
        pushVo.category = pushes.get(0).get("category").getAsString();
        pushVo.data = pushes.get(0).getAsJsonObject("data");
        assertEquals(category, pushVo.category);
        // Hands the push to KpsPushExecutor, the same way a delivered push would be handled.
        new KpsPushExecutor().accept(pushVo);
    }

    /**
     * Call and Run let lambdas throw checked exceptions that Runnable and Supplier cannot.
     */
    private interface Call<T> {
        T call() throws Exception;
    }

    private interface Run {
        void run() throws Exception;
    }

    /**
     * Rethrows any checked exception unwrapped, so assertRcode sees the ScspException itself and
     * not a wrapper.
     */
    private static <T> T sneaky(Call<T> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw KpsTest.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Adapts a void call to sneaky by returning null.
     */
    private static void quietly(Run run) {
        sneaky(() -> {
            run.run();
            return null;
        });
    }

    /**
     * The cast to T is unchecked and erased at run time, so the original exception is thrown as
     * is, while the compiler treats it as a RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
