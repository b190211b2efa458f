/*
 * Tests the device content provider end to end under Robolectric. DeviceService, mounted on a
 * local CloudServer, holds each account's devices. A faked calling package with chosen permissions
 * calls the provider through Host.call, and DeviceServiceWorker, run by a synchronous test
 * WorkManager, uploads the settings held on the device and fills the cache that getDevices reads.
 * setUp starts the server, sets up WorkManager and signs an account in, and tearDown undoes these
 * so that each test starts with no caller, account or server state. The last test checks that the
 * account broadcasts schedule and cancel both worker tags.
 */
package com.samsung.scpm.pdm.deviceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Pair;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonObject;
import com.samsung.android.scpm.app.OkHttpNetworkFunction;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.DependencyFactory;
import com.samsung.scsp.error.Result;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import agent.request.GetDeviceInfoHandler;
import agent.request.WriteDeviceInfoHandler;
import cloud.CloudServer;
import cloud.DeviceService;
import standin.AccountApp;
import testing.Host;

/** The device service: a platform app sets a status and reads the devices; the worker syncs them with the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    /**
     * Provider authority that every Host.call in this class targets.
     */
    private static final String DEVICESERVICE = "com.samsung.android.scpm.deviceservice";
    private static final String CALLER = "com.android.settings.intelligence";
    /**
     * Uid reported as the binder caller; caller() maps it to CALLER so the provider can resolve
     * the calling package from it.
     */
    private static final int CALLER_UID = 10123;
    /**
     * Account id shared by setUp's sign-in and by the devices the first test adds to the server,
     * so both the worker and getDevices find them under the signed-in account.
     */
    private static final String USER = "user-1";
    /**
     * Holds the cloud's device records: tests seed them with add and read back what the worker
     * uploaded with devices.
     */
    private final DeviceService service = new DeviceService();
    private CloudServer cloud;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // registerOn mounts the service on a new server before start, so its routes exist before
        // any request; tearDown stops the server.
        cloud = service.registerOn(new CloudServer()).start();
        context = Host.context();
        // the account plugin and Scsp with the account are the app's start's (ScpmApplication)
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Every test begins signed in; without an account getDevices answers with an error code,
        // as callersMustQualifyAndAskProperly shows.
        AccountApp.signIn(context, "someone@example.com", USER, "KR", null, null);
    }

    @After
    public void tearDown() {
        // Drops the faked calling uid from caller(), so the next test does not inherit another
        // app's identity.
        ShadowBinder.reset();
        // Undoes setUp's sign-in in the same order that the signed-out case in
        // callersMustQualifyAndAskProperly uses.
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
        cloud.stop();
    }

    /** The calling app: a platform app of the allow list, holding the given permissions. */
    private void caller(String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = CALLER;
        info.requestedPermissions = permissions;
        // The flags array needs one entry per permission, and each entry is set to granted so the
        // package manager reports every listed permission as held. With no arguments both arrays
        // are empty and the caller holds none.
        info.requestedPermissionsFlags = new int[permissions.length];
        java.util.Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // Maps the uid to the package so a uid lookup by the provider resolves CALLER; a later
        // test remaps it to an unlisted package.
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
        ShadowBinder.setCallingUid(CALLER_UID);
    }

    /**
     * Extras for setStatus: the setting's id and value under the keys id and value.
     */
    private static Bundle setting(String id, String value) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        extras.putString("value", value);
        return extras;
    }

    /**
     * Extras for getDevices when filtering by device type.
     */
    private static Bundle types(String... types) {
        Bundle extras = new Bundle();
        extras.putStringArray("types", types);
        return extras;
    }

    /**
     * Collects the id of each bundle under bundles, in order; it expects a successful result in
     * which that list is present.
     */
    private static List<String> ids(Bundle result) {
        List<String> ids = new ArrayList<>();
        ArrayList<Bundle> bundles = result.getParcelableArrayList("bundles");
        bundles.forEach(bundle -> ids.add(bundle.getString("id")));
        return ids;
    }

    @Test
    public void setStatusIsSyncedByTheWorkerAndGetDevicesReadsTheAccountsDevices() throws Exception {
        caller("com.samsung.android.permission.READ_SCPM", "com.samsung.android.permission.WRITE_SCPM");
        // This device's own client device id, so the server record added under it is the one the
        // worker's sync updates.
        String cdid = new DeviceId().getClientDeviceId();
        JsonObject mine = new JsonObject();
        mine.addProperty("type", "phone");
        mine.addProperty("alias", "My phone");
        // Seeds the cloud with two devices for USER before any sync: this phone under its cdid,
        // and a tablet that has a model code.
        service.add(USER, cdid, mine);
        JsonObject tablet = new JsonObject();
        tablet.addProperty("type", "tablet");
        tablet.addProperty("modelCode", "SM-X000");
        tablet.addProperty("alias", "My tablet");
        service.add(USER, "tablet-1", tablet);

        // setStatus only stores the setting on the device; the next assertion shows getDevices
        // still has an empty cache until the worker runs.
        assertTrue(Result.isSuccess(Host.call(DEVICESERVICE, "setStatus", null, setting("status", "on"))));
        // nothing synced yet: the cache has no devices
        assertEquals("No devices.", Host.call(DEVICESERVICE, "getDevices", null, types("phone")).getString("rmsg"));

        // With the synchronous executor, get() on the enqueue result returns after the worker has
        // run, so its state already reads SUCCEEDED.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(DeviceServiceWorker.class);
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState());

        // the cloud holds this device's setting and what the request told of it; the sent setting is no longer kept
        DeviceService.Device device = service.devices(USER).get(cdid);
        // The worker uploaded the setting under the device's settings and reported the model name,
        // which Robolectric gives as robolectric.
        assertEquals("on", device.settings.get("status").get("value").getAsString());
        assertEquals("robolectric", device.info.get("modelName").getAsString());
        assertFalse(context.getSharedPreferences("devicesettings.preferences", 0).contains("status"));

        // After the sync the cache holds both seeded devices; asking for both types returns two
        // ids, one of them this device's cdid.
        Bundle devices = Host.call(DEVICESERVICE, "getDevices", null, types("phone", "tablet"));
        assertTrue(Result.isSuccess(devices));
        assertEquals(2, ids(devices).size());
        assertTrue(ids(devices).contains(cdid));
        // A model code alone is also a valid query: only the tablet matches SM-X000, and its
        // bundle carries the alias the server holds.
        Bundle byModel = new Bundle();
        byModel.putString("modelCode", "SM-X000");
        Bundle found = Host.call(DEVICESERVICE, "getDevices", null, byModel);
        assertEquals(List.of("tablet-1"), ids(found));
        assertEquals("My tablet", ((Bundle) found.getParcelableArrayList("bundles").get(0)).getString("alias"));
    }

    @Test
    public void callersMustQualifyAndAskProperly() throws Exception {
        // READ_SCPM reads, but only WRITE_SCPM sets
        caller("com.samsung.android.permission.READ_SCPM");
        // With only READ_SCPM the write is refused with rcode 70000002, and nothing is written to
        // the settings preferences.
        Bundle refused = Host.call(DEVICESERVICE, "setStatus", null, setting("status", "off"));
        assertEquals(70000002, refused.getInt("rcode"));
        assertFalse(context.getSharedPreferences("devicesettings.preferences", 0).contains("status"));
        // a request naming neither types nor a model code
        assertEquals(80000000, Host.call(DEVICESERVICE, "getDevices", null, new Bundle()).getInt("rcode"));

        // an app outside the platform allow list
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID, "com.example.other");
        // Once the uid resolves to an unlisted package, even a valid read is refused, with
        // 80100000.
        assertEquals(80100000, Host.call(DEVICESERVICE, "getDevices", null, types("phone")).getInt("rcode"));
        // and nobody signed in
        caller("com.samsung.android.permission.READ_SCPM");
        // The allowed caller is restored first so that only the account is missing: signed out and
        // with the util cleared, getDevices returns 70000003.
        AccountApp.signOut(context);
        ScspAccountUtil.clear();
        assertEquals(70000003, Host.call(DEVICESERVICE, "getDevices", null, types("phone")).getInt("rcode"));
    }

    /**
     * All work with the tag, in any state, finished or not.
     */
    private List<WorkInfo> work(String tag) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
    }

    private boolean scheduled(String tag) throws Exception {
        // True while any work with the tag is still enqueued, blocked or running; cancelled,
        // failed or succeeded work does not count.
        return work(tag).stream().anyMatch(info -> !info.getState().isFinished());
    }

    /** Waits for the receiver's task, which runs on the app's async executor. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each
        // round so posted work runs; the final assert fails the test if done never turned true.
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void theAccountBroadcastSchedulesAndCancelsTheWorker() throws Exception {
        // setPackage sends the broadcast only to this app's own receiver; sign-in must enqueue
        // both the one-time and the periodic tag.
        context.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED").setPackage(context.getPackageName()));
        await(() -> scheduled("DeviceServiceWorker") && scheduled("DeviceServiceWorker_PERIODIC"));

        SharedPreferences settings = context.getSharedPreferences("devicesettings.preferences", 0);
        // A setting written on the device but not yet sent; sign-out is expected to drop it.
        settings.edit().putString("status", "on").apply();
        context.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED").setPackage(context.getPackageName()));
        // the sign-out task cancels the work first and drops the settings that were not sent after it
        await(() -> !scheduled("DeviceServiceWorker") && !scheduled("DeviceServiceWorker_PERIODIC") && !settings.contains("status"));
        assertNull(settings.getString("status", null));
    }
}
