/*
 * Exercises the policy provider's register, initialize, getStatus, getLastError, openFile and
 * unregister calls together with the periodic worker that downloads policies. Before each test,
 * setUp starts a fresh loopback server holding two policies for one app id plus a working-policies
 * document, installs a caller whose uid becomes the binder calling uid, and reports Wi-Fi. A test
 * first stores a registration row directly, then calls the provider, runs the worker
 * synchronously, and reads the results back through the data managers, the broadcasts sent and the
 * statistics the server received. tearDown resets the calling uid and the overheating property and
 * stops the server.
 */
package com.samsung.android.scpm.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.registration.RegistrationDb;

import com.google.gson.JsonObject;
import com.samsung.scsp.error.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

import cloud.CloudServer;
import cloud.PolicyService;
import testing.Host;

/**
 * The policy jobs of a calling app through the provider (com.samsung.android.scpm.policy) and the
 * periodic worker, against the loopback policy server loaded with two policies of a made-up app.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationJobsTest {
    private static final String POLICY = "com.samsung.android.scpm.policy";
    private static final String APP_ID = "x7policy01";
    private static final String CALLER = "com.example.policy";
    private static final int CALLER_UID = 10235;
    private static final String RECEIVER = "com.example.policy.receiver";
    /**
     * The policy bodies are kept as bytes so the openFile results can be compared byte for byte
     * with what the server served.
     */
    private static final byte[] BLOCK_LIST = "{\"blocked\":[\"a\",\"b\"]}".getBytes(StandardCharsets.UTF_8);
    private static final byte[] LIMITS = "max=10\nmin=2\n".getBytes(StandardCharsets.UTF_8);
    /**
     * Created with each test instance, so every test starts with an empty service that setUp then
     * fills.
     */
    private final PolicyService policies = new PolicyService();
    private CloudServer cloud;
    private Context context;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer().register(PolicyService.PATH, policies).start();
        context = Host.context();
        // the provider starts as on a calling app's first call
        context.getContentResolver().acquireContentProviderClient(POLICY).close();
        // the calling app, installed with READ_SCPM, as the common register handler checks it
        PackageInfo info = new PackageInfo();
        info.packageName = CALLER;
        info.signatures = new Signature[]{new Signature("0102030405")};
        info.requestedPermissions = new String[]{"com.samsung.android.permission.READ_SCPM"};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
        ShadowBinder.setCallingUid(CALLER_UID);
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        policies.put(APP_ID, "blocklist", 3, "json", BLOCK_LIST);
        policies.put(APP_ID, "limits", 7, "txt", LIMITS);
        // Serves {"statistics":{"configuration":{"enabledDownloadConfigurations":true}}} under
        // sca-working-policies, the document the worker reads alongside the policies themselves.
        JsonObject statistics = new JsonObject();
        statistics.addProperty("enabledDownloadConfigurations", true);
        JsonObject working = new JsonObject();
        working.add("statistics", new JsonObject());
        working.getAsJsonObject("statistics").add("configuration", statistics);
        policies.putContent("sca-working-policies", working.toString().getBytes(StandardCharsets.UTF_8));
        onWifi();
    }

    @After
    public void tearDown() {
        ShadowBinder.reset();
        // Clears the overheating level set by the failure test, since system properties outlive a
        // single test.
        System.clearProperty("sem.overheating_protection_level");
        cloud.stop();
    }

    private void onWifi() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The calling app's registration, as the device-service part's register handler stores it. */
    private static String registered(String appId) {
        // The token is the app id followed by "-token", so tests know it without reading the
        // table; for APP_ID that gives x7policy01-token.
        ContentValues values = new ContentValues();
        values.put("packageName", CALLER);
        values.put("token", appId + "-token");
        RegistrationDb.saveRegistration(appId, values);
        return appId + "-token";
    }

    /**
     * Takes keys and values in alternation; an odd count throws at pairs[i + 1] for the last key.
     */
    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /**
     * Runs the worker through doWork with the periodic reason, so downloads and broadcasts are
     * finished when it returns.
     */
    private ListenableWorker.Result runWorker() {
        return TestWorkerBuilder.from(context, ConfigurationPeriodicWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putString("reason", "periodic").build())
                .build().doWork();
    }

    private byte[] open(String token, String name) throws Exception {
        Uri uri = Uri.parse("content://" + POLICY + "/" + token + "/" + name);
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream in = new FileInputStream(descriptor.getFileDescriptor())) {
            return in.readAllBytes();
        }
    }

    @Test
    public void registersInitializesDownloadsOpensAndUnregisters() throws Exception {
        String token = registered(APP_ID);

        // register: the when-handler keeps the receiver, due at once
        Bundle result = Host.call(POLICY, "register", null, extras("appId", APP_ID, "packageName", CALLER, "receiverPackageName", RECEIVER));
        // register may answer without an rcode, so only a present, failing rcode fails the test
        // here.
        assertFalse(result.containsKey("rcode") && !Result.isSuccess(result));
        assertEquals(RECEIVER, ConfigurationDataManager.getConfiguration(APP_ID).receiverPackageName);

        // initialize: the app's version on its row
        assertTrue(Result.isSuccess(Host.call(POLICY, "initialize", null,
                extras("token", token, "version", "1.0.0", "receiverPackageName", RECEIVER))));
        assertEquals("1.0.0", ConfigurationDataManager.getConfiguration(APP_ID).version);

        // the worker downloads both policies from the cloud, kept encrypted
        assertEquals(ListenableWorker.Result.success(), runWorker());
        ConfigurationVo synced = ConfigurationDataManager.getConfiguration(APP_ID);
        assertTrue(synced.lastSyncTime > System.currentTimeMillis());
        File stored = new File(ConfigurationItemDataManager.getFilePath("blocklist"));
        assertTrue(stored.exists());
        // The stored file must not contain the plain text "blocked", which shows the body is kept
        // encrypted on disk.
        assertFalse(new String(java.nio.file.Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains("blocked"));
        List<Intent> sent = shadowOf((android.app.Application) context).getBroadcastIntents();
        // Each policy's update broadcast carries the policy name in its action and is addressed
        // only to the receiver package given at register.
        assertTrue(sent.stream().anyMatch(i -> i.getAction().equals("com.samsung.android.scpm.policy.UPDATE.limits")
                && RECEIVER.equals(i.getPackage())));
        // and tells the cloud how each download went, for the app that asked
        assertEquals(1, policies.downloadStatistics.size());
        JsonObject statistics = policies.downloadStatistics.get(0);
        assertEquals(2, statistics.getAsJsonArray("downloadStatistics").size());
        assertTrue(statistics.getAsJsonArray("downloadStatistics").get(0).getAsJsonObject().get("success").getAsBoolean());
        assertEquals("YOUR_APP_ID", statistics.getAsJsonObject("headers").get("x-sc-target-app-id").getAsString());

        // getStatus: the version of a downloaded policy
        Bundle status = Host.call(POLICY, "getStatus", null, extras("token", token, "configurationName", "limits"));
        assertTrue(Result.isSuccess(status));
        assertEquals(7, status.getInt("contentVersion"));

        // openFile: the bytes the cloud served, decrypted
        assertArrayEquals(BLOCK_LIST, open(token, "blocklist"));
        assertArrayEquals(LIMITS, open(token, "limits"));
        // Idling the main looper lets posted work run; afterwards no file named limits_plain may
        // remain next to the stored file.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, new File(stored.getParent()).list((dir, name) -> name.startsWith("limits_plain")).length);

        // a new version of the app makes it due again
        assertTrue(Result.isSuccess(Host.call(POLICY, "initialize", null,
                extras("token", token, "version", "1.1.0", "receiverPackageName", RECEIVER))));
        // Initializing with 1.1.0 after 1.0.0 resets lastSyncTime to 0, which marks the app as due
        // for the next worker run.
        assertEquals(0L, ConfigurationDataManager.getConfiguration(APP_ID).lastSyncTime);

        // unregister: the row, the items and their files are gone
        Host.call(POLICY, "unregister", null, extras("appId", APP_ID));
        // unregister takes the app id, not the token, and removes the row, the item's path record
        // and the file on disk.
        assertNull(ConfigurationDataManager.getConfiguration(APP_ID));
        assertNull(ConfigurationItemDataManager.getFilePath("blocklist"));
        assertFalse(stored.exists());
    }

    @Test
    public void failedDownloadIsTheLastErrorAndMistakesAreRefused() throws Exception {
        // A second app id with its own single policy, so nothing depends on the first test's app.
        String token = registered("x7hotapp01");
        policies.put("x7hotapp01", "thermal", 1, "json", BLOCK_LIST);
        Host.call(POLICY, "register", null, extras("appId", "x7hotapp01", "packageName", CALLER, "receiverPackageName", RECEIVER));
        assertTrue(Result.isSuccess(Host.call(POLICY, "initialize", null,
                extras("token", token, "version", "2.0", "receiverPackageName", RECEIVER))));
        // Before any worker run, getLastError answers with rcode 20400000.
        Bundle none = Host.call(POLICY, "getLastError", null, extras("token", token));
        assertEquals(20400000, none.getInt("rcode"));

        // the device is too hot: nothing is downloaded, and the app's row says why
        System.setProperty("sem.overheating_protection_level", "3");
        assertEquals(ListenableWorker.Result.success(), runWorker());
        Bundle error = Host.call(POLICY, "getLastError", null, extras("token", token));
        assertEquals(70000000, error.getInt("rcode"));
        assertEquals("temperature_high", error.getString("rmsg"));
        Bundle status = Host.call(POLICY, "getStatus", null, extras("token", token, "configurationName", "thermal"));
        assertTrue(Result.isSuccess(status));
        assertEquals(0, status.getInt("contentVersion"));
        assertNull(ConfigurationItemDataManager.getFilePath("thermal"));
        assertEquals("temperature_high", policies.fetchStatistics.get(0).get("reason").getAsString());

        // an unknown token is refused, and an undownloaded policy opens to nothing
        Bundle unknown = Host.call(POLICY, "initialize", null, extras("token", "no-such-token", "version", "1"));
        assertEquals(80100000, unknown.getInt("rcode"));
        Uri uri = Uri.parse("content://" + POLICY + "/" + token + "/thermal");
        assertNull(context.getContentResolver().openFileDescriptor(uri, "r"));
        assertEquals(90000000, ConfigurationDataManager.getConfiguration("x7hotapp01").rcode);
    }
}
