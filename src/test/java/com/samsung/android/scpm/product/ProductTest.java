/*
 * Drives the product provider end to end. Each test starts a loopback cloud whose ProductService
 * holds one product and one image for a freshly saved registration. It makes the calling app's uid
 * the binder's calling uid, then calls provider methods with that registration's token. Background
 * downloads are watched in two ways, both polled for about ten seconds: the WorkManager infos
 * tagged with ProductWorker's class name, and the broadcasts the application records. Downloaded
 * images are read back through content URIs built from token, model code and image type. setUp
 * keeps a fixed order: cloud, package, WorkManager, provider start, registration, then cloud data.
 */
package com.samsung.android.scpm.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonObject;
import com.samsung.scsp.error.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import app.registration.RegistrationDb;
import cloud.CloudServer;
import cloud.ProductService;
import testing.Host;

/**
 * The product calls through the provider as a calling app makes them, with the program's own
 * ProductDependency registered by the application's start, against a made-up product in the
 * loopback cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * Serves as the provider's authority in every call and content URI.
     */
    private static final String PRODUCT = "com.samsung.android.scpm.product";
    private static final String CALLER = "com.example.caller";
    /**
     * Mapped to CALLER in setUp and set as the binder's calling uid, so every provider call
     * appears to come from CALLER.
     */
    private static final int CALLER_UID = 10236;
    private static final String RECEIVER = "com.example.receiver";
    /**
     * The one model code the cloud holds a product for; the tests use SM-NONE as a code it has
     * nothing for.
     */
    private static final String MODEL = "SM-X100";
    /**
     * Filled by setUp, and given newer images by a test while the cloud serves it.
     */
    private final ProductService service = new ProductService();
    private CloudServer cloud;
    private Context context;
    /**
     * Random per test, so no test sees another's registration or stored images.
     */
    private String appId;
    private String token;
    /**
     * The first image's bytes, compared with what the provider opens after the first download.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        // Started before the provider is reached, so the first download finds the service at
        // ProductService.PATH.
        cloud = new CloudServer().register(ProductService.PATH, service).start();
        context = Host.context();
        // the calling app, installed with READ_SCPM, as the common register handler checks it
        PackageInfo info = new PackageInfo();
        info.packageName = CALLER;
        info.signatures = new Signature[]{new Signature("0102030405")};
        info.requestedPermissions = new String[]{"com.samsung.android.permission.READ_SCPM"};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // Ties the uid to the package so that the calling uid set below resolves to CALLER.
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
        ShadowBinder.setCallingUid(CALLER_UID);
        // WorkManager as the device starts it, on the app's own configuration
        WorkManagerTestInitHelper.initializeTestWorkManager(context, ((Configuration.Provider) context).getWorkManagerConfiguration());
        // the provider starts (and hands the app's context on) when a caller first reaches it
        context.getContentResolver().acquireContentProviderClient(PRODUCT).close();
        // the calling app, as the registration store keeps it once it has registered
        appId = UUID.randomUUID().toString().substring(0, 10);
        // The full random UUID; call adds it to every request, and it is the first path segment of
        // the content URIs.
        token = UUID.randomUUID().toString();
        ContentValues registration = new ContentValues();
        registration.put("packageName", CALLER);
        registration.put("token", token);
        // Saved straight into the registration store, so the provider accepts the token without
        // any register call having been made.
        RegistrationDb.saveRegistration(appId, registration);

        JsonObject fields = new JsonObject();
        fields.addProperty("modelName", "Galaxy X");
        fields.addProperty("marketingName", "Galaxy X 100");
        fields.addProperty("color", "black");
        fields.addProperty("division", "mobile");
        fields.addProperty("keySpec", "6.1 inch");
        fields.addProperty("modifiedDate", "2024-05-01");
        // These fields are what getPki later answers, checked one by one in
        // requestPkiThenGetPkiGivesWhatTheCloudHolds.
        service.putProduct(appId, MODEL, fields);
        // A 4x4 image; the second download uses an 8x8 one, so the two encodings differ.
        png = png(4);
        service.putImage(appId, MODEL, "front", "Front view", "png", png);
    }

    @After
    public void tearDown() {
        // Resets the calling uid so it cannot carry over into the next test.
        ShadowBinder.reset();
        cloud.stop();
    }

    /**
     * Overwrites any token already in extras with the valid one and passes the test app's package
     * name. Calls that need a missing token or a null package go through Host.call directly.
     */
    private Bundle call(String method, Bundle extras) throws Exception {
        extras.putString("token", token);
        return Host.call(PRODUCT, method, context.getPackageName(), extras);
    }

    /**
     * RECEIVER is the package that the update and callback broadcasts are later addressed to,
     * checked through Intent.getPackage.
     */
    private Bundle initialize() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("appId", appId);
        extras.putString("receiverPackageName", RECEIVER);
        return call("initialize", extras);
    }

    private Bundle lastError() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("appId", appId);
        return call("getLastError", extras);
    }

    /** A register/unregister answer is the common handler's. */
    private static boolean failed(Bundle answer) {
        // An answer without rcode counts as not failed, so assertFalse(failed(...)) also passes
        // when the handler returns no code at all.
        return answer.containsKey("rcode") && !Result.isSuccess(answer);
    }

    /** The broadcast with this action, once a background job has sent it. */
    private Intent awaitBroadcast(String action) throws Exception {
        // 200 polls of 50 ms give about ten seconds, since the broadcast comes from a background
        // job.
        for (int i = 0; i < 200; i++) {
            // Scans a snapshot array of the recorded intents. Earlier broadcasts stay recorded, so
            // a test that waits for a second broadcast with the same action clears them first.
            for (Intent intent : Shadows.shadowOf((android.app.Application) Host.context()).getBroadcastIntents().toArray(new Intent[0])) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /** Asks for the products' images as a calling app does; the app hands the download on. */
    private void requestPki(String... modelCodes) throws Exception {
        Bundle request = new Bundle();
        request.putString("appId", appId);
        request.putStringArray("modelCodes", modelCodes);
        // Only the call's acceptance is asserted; the download itself happens later in a
        // ProductWorker run.
        assertTrue(Result.isSuccess(call("requestPki", request)));
    }

    /** The ProductWorker runs that the app has enqueued itself, once this many have finished. */
    private List<WorkInfo> productWork(int count) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Counts every run with the tag, finished or not, so productWork(2) waits until both
            // the first and the second request's runs exist and have finished.
            List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosByTag(ProductWorker.class.getName()).get();
            // Finished also covers failed and cancelled, so callers assert SUCCEEDED themselves.
            if (work.size() >= count && work.stream().allMatch(info -> info.getState().isFinished())) {
                return work;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + count + " ProductWorker runs");
    }

    private byte[] open(Uri uri) throws Exception {
        // A null descriptor would make getFileDescriptor throw here, so the test checks rejected
        // URIs with openFileDescriptor directly.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            return in.readAllBytes();
        }
    }

    private static byte[] png(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of size by size pixels, encoded as PNG, so each size gives
        // different bytes.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void initializeRegisterRequestAndTheAppsOwnWorkerDownloadsTheNewRevision() throws Exception {
        // Asked before initialize, when the app has no result of its own yet.
        assertEquals(80300000, lastError().getInt("rcode"));
        assertTrue(Result.isSuccess(initialize()));
        Bundle register = new Bundle();
        register.putString("appId", appId);
        register.putString("packageName", CALLER);
        register.putString("receiverPackageName", RECEIVER);
        // register runs through the common handler with a null package name and without the token
        // that call would add.
        assertFalse(failed(Host.call(PRODUCT, "register", null, register)));
        // The last result is pinned again after register, before any download has run.
        assertEquals(20400000, lastError().getInt("rcode"));

        // One known and one unknown code: the single worker run lists the first as updated and the
        // second as unregistered in the same broadcast.
        requestPki(MODEL, "SM-NONE");
        // get(0) is the only run so far.
        assertEquals(WorkInfo.State.SUCCEEDED, productWork(1).get(0).getState());
        Intent update = awaitBroadcast("com.samsung.android.scpm.product.UPDATE." + appId);
        assertEquals(RECEIVER, update.getPackage());
        assertArrayEquals(new String[]{MODEL}, update.getStringArrayExtra("modelCodes"));
        assertArrayEquals(new String[]{"SM-NONE"}, update.getStringArrayExtra("unregistered"));
        // the worker keeps its outcome as the app's last result
        assertEquals(Result.SUCCESS, lastError().getInt("rcode"));
        Uri uri = Uri.parse("content://" + PRODUCT + "/" + token + "/" + MODEL + "/front");
        assertArrayEquals(png, open(uri));

        // the cloud's new revision of the image is what the next run stores and the caller opens
        byte[] newer = png(8);
        // Replaces the cloud's front image with the 8x8 one under the same type and description.
        service.putImage(appId, MODEL, "front", "Front view", "png", newer);
        requestPki(MODEL);
        // Both runs are counted, the first one already finished.
        productWork(2).forEach(work -> assertEquals(WorkInfo.State.SUCCEEDED, work.getState()));
        assertArrayEquals(newer, open(uri));

        // a path without the image type, and an unknown token, open nothing
        assertEquals(null, context.getContentResolver().openFileDescriptor(
                Uri.parse("content://" + PRODUCT + "/" + token + "/" + MODEL), "r"));
        // Without a type segment, and with a token the store does not know, openFileDescriptor
        // answers null rather than throwing.
        assertEquals(null, context.getContentResolver().openFileDescriptor(
                Uri.parse("content://" + PRODUCT + "/not-a-token/" + MODEL + "/front"), "r"));
    }

    @Test
    public void requestPkiThenGetPkiGivesWhatTheCloudHolds() throws Exception {
        // The answer to initialize is not checked here; the test relies on it only to set up the
        // receiver.
        initialize();
        requestPki(MODEL);
        // Waiting for the update broadcast makes sure the download has finished before getPki is
        // asked.
        awaitBroadcast("com.samsung.android.scpm.product.UPDATE." + appId);

        Bundle get = new Bundle();
        get.putString("modelCode", MODEL);
        // getPki is sent only the model code and the token; no appId is passed.
        Bundle pki = call("getPki", get);
        assertTrue(Result.isSuccess(pki));
        assertEquals(MODEL, pki.getString("modelCode"));
        assertEquals("Galaxy X", pki.getString("modelName"));
        assertEquals("Galaxy X 100", pki.getString("marketingName"));
        assertEquals("6.1 inch", pki.getString("keySpec"));
        assertEquals("black", pki.getString("color"));
        assertEquals("mobile", pki.getString("division"));
    }

    @Test
    public void requestCallBackPkiReachesTheCallerWithTheProductOrTheUnknownCode() throws Exception {
        initialize();
        Bundle request = new Bundle();
        request.putString("appId", appId);
        request.putString("modelCode", MODEL);
        // The call's own answer is not checked; the result arrives as a PKI_CALLBACK broadcast to
        // RECEIVER.
        call("requestCallBackPki", request);
        Intent callback = awaitBroadcast("android.intent.action.PKI_CALLBACK");
        assertEquals(RECEIVER, callback.getPackage());
        assertEquals(Result.SUCCESS, callback.getIntExtra("rcode", 0));
        assertEquals("Galaxy X 100", callback.getStringExtra("marketingName"));

        // Clears the recorded broadcasts, or awaitBroadcast would return the first callback again.
        Shadows.shadowOf((android.app.Application) Host.context()).clearBroadcastIntents();
        request.putString("modelCode", "SM-NONE");
        call("requestCallBackPki", request);
        callback = awaitBroadcast("android.intent.action.PKI_CALLBACK");
        // For the unknown code, the callback carries this rcode and lists the code as
        // unregistered.
        assertEquals(90000000, callback.getIntExtra("rcode", 0));
        assertArrayEquals(new String[]{"SM-NONE"}, callback.getStringArrayExtra("unregistered"));
    }

    @Test
    public void getLastErrorTellsOfAnUpdateWithoutNetwork() throws Exception {
        initialize();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Gives the active network empty capabilities, so the worker finds no usable network.
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        requestPki(MODEL);
        // The run itself still ends SUCCEEDED; the failure is reported through the broadcast and
        // the last error instead.
        assertEquals(WorkInfo.State.SUCCEEDED, productWork(1).get(0).getState());
        // the receiver is told and the failure is kept
        Intent fail = awaitBroadcast("com.samsung.android.scpm.product.UPDATE." + appId);
        assertEquals(60000001, fail.getIntExtra("rcode", 0));
        Bundle error = lastError();
        assertEquals(60000001, error.getInt("rcode"));
        assertEquals("There is no network.", error.getString("rmsg"));
    }

    @Test
    public void unregisterAndTheMistakesTheCallsCheck() throws Exception {
        initialize();
        Bundle unregister = new Bundle();
        unregister.putString("appId", appId);
        unregister.putString("packageName", CALLER);
        // Sent through Host.call with a null package name, as register is, with no token.
        assertFalse(failed(Host.call(PRODUCT, "unregister", null, unregister)));

        // a request without model codes is refused before anything starts
        Bundle empty = new Bundle();
        empty.putString("appId", appId);
        // With no modelCodes, the refusal comes back at once in the call's answer.
        Bundle refused = call("requestPki", empty);
        assertEquals(90000000, refused.getInt("rcode"));
        assertEquals("Model code is empty.", refused.getString("rmsg"));
        // requestCallBackPki without a modelCode is refused with the same code.
        assertEquals(90000000, call("requestCallBackPki", empty).getInt("rcode"));

        // a token the registration store does not know
        Bundle get = new Bundle();
        get.putString("token", "not-a-token");
        get.putString("modelCode", MODEL);
        // The bad token is put directly, since call would overwrite it with the valid one.
        Bundle unauthorized = Host.call(PRODUCT, "getPki", null, get);
        assertEquals(80100000, unauthorized.getInt("rcode"));
        assertNotNull(unauthorized.getString("rmsg"));
    }
}
