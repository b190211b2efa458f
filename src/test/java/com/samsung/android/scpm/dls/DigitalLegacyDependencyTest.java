/*
 * Tests the digital legacy provider end to end. Each call is made as the digital legacy package,
 * returns an immediate success code, and delivers its real result later as a broadcast addressed
 * to that package. setUp mounts the legacy and key services on a loopback server, marks the device
 * as having a SAK keystore and a first API level of 34, signs an account in, maps the caller uid
 * and reports a validated Wi-Fi network; tearDown undoes the account state and stops the server.
 * The call and broadcast helpers pair each request with a random answer action and poll for it.
 */
package com.samsung.android.scpm.dls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.Pair;

import com.samsung.android.scpm.dls.push.DigitalLegacyPushExecutorImpl;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.PushVoFactory;
import com.samsung.scsp.framework.core.Scsp;
import com.samsung.scpm.pam.kps.KeyManagementHolder;
import com.samsung.scsp.plugin.account.ScspAccountPlugin;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.UUID;

import cloud.CloudServer;
import cloud.DlsService;
import cloud.KpsService;
import kmx.deviceinfo.SdkContext;
import provider.KpsHolder;
import standin.AccountApp;
import standin.KmxService;
import standin.SakKeyStore;
import testing.Host;

/** The digital legacy app's calls on the dls provider, answered by broadcast from the loopback cloud. */
@RunWith(RobolectricTestRunner.class)
public class DigitalLegacyDependencyTest {
    private static final String DLS = "com.samsung.android.scpm.dls";
    private static final String DLA = "com.samsung.android.digitallegacy";
    private static final int DLA_UID = 10123;
    /**
     * Random for each test instance, so owner records on the server never collide between tests.
     */
    private final String uid = "owner-" + UUID.randomUUID();
    /**
     * The prefix followed by a random UUID with its dashes removed, unique for each test.
     */
    private final String sakUid = "SAKUID" + UUID.randomUUID().toString().replace("-", "");
    private final KpsService kps = new KpsService();
    /**
     * The legacy service looks up an account's fabric key id in the key service, so both work from
     * the same key state.
     */
    private final DlsService dls = new DlsService(account -> kps.account(account).fabricKeyId);
    private CloudServer cloud;
    private Context context;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer().register(DlsService.PATH, dls);
        // The allowlist, admitting one app entry with empty service ids and signatures, is set
        // before start so it is in place for the first request.
        kps.registerWith(cloud).allowlist("{\"apps\":[{\"id\":\"scpm\",\"packageName\":\"com.samsung.android.scpm\","
                + "\"serviceIds\":[],\"signatures\":[]}]}");
        cloud.start();
        context = Host.context();
        KmxService.useDevice("");
        // the device: a SAK keystore on a device first shipped with API 34
        ShadowSystemProperties.override("ro.security.keystore.keytype", "sak");
        ShadowSystemProperties.override("ro.product.first_api_level", "34");
        // its SAK UID; the app's start (ScpmApplication) set up the account plugin, Scsp, the KMX
        // SDK and the features' handlers
        SakKeyStore.setUid(sakUid);
        AccountApp.signIn(context, "owner@example.com", uid, "KR", null, null);
        // the digital legacy app is the caller
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(DLA_UID, DLA);
        ShadowBinder.setCallingUid(DLA_UID);
        // the device is online
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Internet and validated capabilities are added to the Wi-Fi transport, so any check that
        // needs a usable network passes.
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        KmxService.useDevice("");
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
        cloud.stop();
    }

    /** Calls the method; its immediate answer must be success, and the answer broadcast is returned. */
    private Bundle call(String method, Bundle extras) throws Exception {
        // A fresh random action for each call means a broadcast left by an earlier call can never
        // be taken as this call's answer; the provider addresses its reply by actionName and
        // packageName.
        String action = "dla.answer." + UUID.randomUUID();
        extras.putString("actionName", action);
        extras.putString("packageName", DLA);
        // the handlers take a non-null arg
        Bundle immediate = Host.call(DLS, method, "", extras);
        // The immediate result only says the call was accepted; if it was not, rmsg becomes the
        // failure message.
        assertEquals(immediate.getString("rmsg"), 20000000, immediate.getInt("rcode"));
        return broadcast(action).getExtras();
    }

    private Intent broadcast(String action) throws InterruptedException {
        // Scans all sent broadcasts every 50 ms for up to 200 rounds, about ten seconds, copying
        // the list to an array each round because more may be sent meanwhile; a match must be
        // addressed to the legacy package.
        for (int i = 0; i < 200; i++) {
            List<Intent> intents = Shadows.shadowOf((android.app.Application) context).getBroadcastIntents();
            for (Intent intent : intents.toArray(new Intent[0])) {
                if (action.equals(intent.getAction())) {
                    assertEquals(DLA, intent.getPackage());
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /**
     * A full success has rcode 20000000 and result 1; before an owner registers,
     * requestInheritanceState instead answers NOT_OWNER with result 2.
     */
    private static void assertSuccess(Bundle answer) {
        assertEquals(answer.getString("rmsg"), 20000000, answer.getInt("rcode"));
        assertEquals(1, answer.getInt("result"));
    }

    @Test
    public void ownerSetsInheritanceAndAnswersAClaim() throws Exception {
        // nothing is kept before the owner registers
        Bundle answer = call("requestInheritanceState", new Bundle());
        assertEquals(DlsService.NOT_OWNER, answer.getInt("rcode"));
        assertEquals(2, answer.getInt("result"));

        assertSuccess(call("registerLegacyOwner", new Bundle()));
        assertNotNull(dls.owner(uid));

        answer = call("requestInheritanceState", new Bundle());
        assertSuccess(answer);
        assertEquals("NONE", answer.getString("state"));
        Bundle extras = new Bundle();
        extras.putString("state", "LEGACY_CONTACT");
        assertSuccess(call("registerInheritanceState", extras));
        answer = call("requestInheritanceState", new Bundle());
        assertEquals("LEGACY_CONTACT", answer.getString("state"));
    }

    private Bundle contact(String name, String phoneNumber, String accessCode) {
        Bundle extras = new Bundle();
        extras.putString("name", name);
        extras.putString("phoneNumber", phoneNumber);
        extras.putString("accessCode", accessCode);
        return extras;
    }

    /** As the E2EE screens set the account's protection up: a fabric key, its recovery data, INIT. */
    private void initE2ee() {
        // Each step must return a non-null value, so a missing fabric key or escrow data fails
        // here rather than in a later provider call.
        assertNotNull(KeyManagementHolder.keyManagement.fabricKeyManager.create());
        assertNotNull(KeyManagementHolder.keyManagement.escrowDataManager.get());
        KpsHolder.createKps().init();
    }

    @Test
    public void ownerKeepsLegacyContactsAndTheirClaims() throws Exception {
        initE2ee();
        assertSuccess(call("registerLegacyOwner", new Bundle()));
        // Gives the server the owner's name, which requestOwnerInfo reports later.
        dls.profile(uid, "Owner Name");

        // Each access code embeds the random uid, so codes never repeat across tests.
        Bundle first = call("registerLegacyContact", contact("Kim", "+821000000001", "hashed-" + uid + "-1"));
        assertSuccess(first);
        assertNotNull(first.getString("recoveryCode"));
        Bundle second = call("registerLegacyContact", contact("Lee", "+821000000002", "hashed-" + uid + "-2"));
        assertSuccess(second);
        String firstId = first.getString("id");
        String secondId = second.getString("id");

        Bundle contacts = call("requestLegacyContacts", new Bundle());
        assertSuccess(contacts);
        // requestLegacyContacts answers with parallel arrays, one index per contact, in
        // registration order.
        assertArrayEquals(new String[]{firstId, secondId}, contacts.getStringArray("id"));
        assertArrayEquals(new String[]{"Kim", "Lee"}, contacts.getStringArray("name"));
        assertArrayEquals(new String[]{"+821000000001", "+821000000002"}, contacts.getStringArray("phoneNumber"));
        assertArrayEquals(new String[]{"NONE", "NONE"}, contacts.getStringArray("latestClaimState"));
        assertArrayEquals(new boolean[]{false, false}, contacts.getBooleanArray("expired"));

        Bundle delete = new Bundle();
        delete.putString("id", firstId);
        assertSuccess(call("deleteLegacyContact", delete));
        contacts = call("requestLegacyContacts", new Bundle());
        assertArrayEquals(new String[]{secondId}, contacts.getStringArray("id"));

        // the contact's escrow data no longer opens the owner's data
        Bundle expired = call("requestLegacyContactsExpiredState", new Bundle());
        assertSuccess(expired);
        assertTrue(expired.getBoolean("useEdp"));
        assertEquals(false, expired.getBoolean("hasExpiredContactByEdp"));
        // Marking the remaining contact expired on the server flips hasExpiredContactByEdp in the
        // next answer.
        dls.expire(uid, secondId);
        assertTrue(call("requestLegacyContactsExpiredState", new Bundle()).getBoolean("hasExpiredContactByEdp"));

        assertEquals("NONE", call("requestInheritanceClaimState", new Bundle()).getString("state"));
        Bundle owner = call("requestOwnerInfo", new Bundle());
        assertSuccess(owner);
        assertEquals("Owner Name", owner.getString("ownerName"));
        assertEquals("", owner.getString("accessExpirationDate"));

        // the contact claims the legacy, and the owner rejects the claim
        dls.claim(uid, secondId);
        // its push, as the push service hands it on, tells the digital legacy app which contact claims
        new DigitalLegacyPushExecutorImpl().accept(PushVoFactory.create(
                "{\"category\":\"dls.inheritanceClaimRequested\",\"data\":\"{\\\"contactId\\\":\\\"" + secondId + "\\\"}\"}"));
        assertEquals(secondId, broadcast("com.samsung.android.scpm.dls.INHERITANCE_CLAIM").getStringExtra("id"));
        Bundle claim = call("requestInheritanceClaimState", new Bundle());
        assertSuccess(claim);
        assertEquals("REQUESTED", claim.getString("state"));
        owner = call("requestOwnerInfo", new Bundle());
        // While a claim is pending, accessExpirationDate is a millisecond time string later than
        // now.
        assertTrue(Long.parseLong(owner.getString("accessExpirationDate")) > System.currentTimeMillis());
        Bundle reject = new Bundle();
        reject.putString("id", secondId);
        assertSuccess(call("rejectInheritanceClaim", reject));
        assertEquals("REJECTED", call("requestInheritanceClaimState", new Bundle()).getString("state"));
        assertArrayEquals(new String[]{"REJECTED"}, call("requestLegacyContacts", new Bundle()).getStringArray("latestClaimState"));
        // nothing waits any more
        Bundle again = call("rejectInheritanceClaim", reject);
        assertEquals(DlsService.BAD_REQUEST, again.getInt("rcode"));
    }

    @Test
    public void callsAreCheckedBeforeTheyRun() throws Exception {
        // a contact needs a name, a phone number and an access code; a deletion needs an id
        Bundle answer = Host.call(DLS, "registerLegacyContact", "", contact("", "+821000000001", "code"));
        // These calls use Host.call directly, because the call helper requires an immediate
        // success; argument checks fail at once with rcode 90000000.
        assertEquals(90000000, answer.getInt("rcode"));
        assertEquals("item is empty", answer.getString("rmsg"));
        answer = Host.call(DLS, "deleteLegacyContact", "", new Bundle());
        assertEquals(90000000, answer.getInt("rcode"));

        // only the digital legacy app may call
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(DLA_UID, "com.example.other");
        answer = Host.call(DLS, "requestOwnerInfo", "", new Bundle());
        assertEquals(80100000, answer.getInt("rcode"));

        // and only with an account
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(DLA_UID, DLA);
        AccountApp.signOut(context);
        // Once signed out, the same caller is refused with rcode 70000003.
        answer = Host.call(DLS, "requestOwnerInfo", "", new Bundle());
        assertEquals(70000003, answer.getInt("rcode"));
    }

    @Test
    public void edpStateDecidesTheQrCodeAndARecoveryCodeOpensAContactsEscrow() throws Exception {
        // before the account's data is protected, neither the key nor the QR code is needed
        Bundle edp = call("checkEdpKey", new Bundle());
        assertSuccess(edp);
        assertEquals(false, edp.getBoolean("hasEdpKey"));
        Bundle qr = call("isRequiredToScanQRCode", new Bundle());
        assertSuccess(qr);
        assertEquals(false, qr.getBoolean("needQRCode"));

        // protected: this device holds the fabric key; no group is on, so no QR code
        initE2ee();
        edp = call("checkEdpKey", new Bundle());
        assertSuccess(edp);
        assertTrue(edp.getBoolean("hasEdpKey"));
        qr = call("isRequiredToScanQRCode", new Bundle());
        assertSuccess(qr);
        assertEquals(false, qr.getBoolean("needQRCode"));

        // the contact's escrow opens with the recovery code it was registered with, and only with it
        assertSuccess(call("registerLegacyOwner", new Bundle()));
        String accessCode = "hashed-" + uid;
        String recoveryCode = call("registerLegacyContact", contact("Kim", "+821000000001", accessCode)).getString("recoveryCode");
        Bundle verify = new Bundle();
        verify.putString("accessCode", accessCode);
        verify.putString("recoveryCode", "000000000000000000000000");
        // Any recovery code other than the one returned at registration is refused with rcode
        // 80000000 and the message "wrong recovery code".
        Bundle wrong = call("verifyRecoveryCode", verify);
        assertEquals(80000000, wrong.getInt("rcode"));
        assertEquals("wrong recovery code", wrong.getString("rmsg"));
        verify.putString("recoveryCode", recoveryCode);
        assertSuccess(call("verifyRecoveryCode", verify));
    }
}
