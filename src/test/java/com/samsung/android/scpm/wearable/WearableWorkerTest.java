/*
 * Checks the watch configuration path end to end. A request sent over the data layer to
 * WearableRequestHandler.PATH enqueues work tagged WearableWorker, and the test marks that work's
 * constraints met. The worker's JSON answer is then read back from WearableUpdater.ANSWER_PATH
 * plus the app id. A loopback WearableService holds the configurations and counts registrations,
 * tokens, fetches and downloads per device, so the tests can tell which cloud calls a run made.
 * WorkManager runs on a synchronous executor, so the work has already finished when the
 * constraints call returns.
 */
package com.samsung.android.scpm.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.android.scpm.app.OkHttpNetworkFunction;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.Scsp;
import com.samsung.scsp.framework.core.ScspSuppliers;
import com.samsung.scsp.plugin.account.AccountInfoSupplierFactory;
import com.samsung.scsp.plugin.account.ScspAccountPlugin;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cloud.CloudServer;
import cloud.WearableService;
import standin.AccountApp;
import standin.WearableDataLayer;
import testing.Host;

/** A paired watch asks for an app's configuration over the data layer and gets it back. */
@RunWith(RobolectricTestRunner.class)
public class WearableWorkerTest {
    /**
     * The app id the watch reports in its device block; together with cdid it keys the device in
     * WearableService.
     */
    private static final String WATCH_APP_ID = "watch-scsp-app";
    private final WearableService wearable = new WearableService();
    /**
     * Random per test instance, so each test has a fresh device and a fresh set of configurations.
     */
    private final String cdid = UUID.randomUUID().toString();
    private final String appId = "com.example.face." + UUID.randomUUID();
    private CloudServer cloud;
    private Context context;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
        wearable.registerWith(cloud);
        cloud.start();
        context = Host.context();
        // the account plugin and Scsp with the account are the app's start's (ScpmApplication)
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The user id passed here is what the cloud records as the registered device's uid.
        AccountApp.signIn(context, "someone@example.com", "user-1", "KR", null, null);
    }

    @After
    public void tearDown() {
        // Clears the cached account data and signs the user out, so the next test's sign-in starts
        // from nothing.
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
        cloud.stop();
    }

    private void send(boolean needToDownload) throws Exception {
        JsonObject device = new JsonObject();
        device.addProperty("deviceType", "watch");
        device.addProperty("appId", WATCH_APP_ID);
        device.addProperty("cdid", cdid);
        device.addProperty("userAgent", "watch-agent/1.0");
        device.addProperty("version", "1.0.0");
        device.addProperty("osType", "wearos");
        device.addProperty("osVersion", "14");
        device.addProperty("platformVersion", "5.0");
        device.addProperty("countryCode", "KR");
        device.addProperty("modelName", "SM-R000");
        device.addProperty("alias", "My watch");
        JsonObject request = new JsonObject();
        request.addProperty("appId", appId);
        // True asks for the configuration's data; with false, the answer lists configurations
        // without data.
        request.addProperty("needToDownload", needToDownload);
        request.add("device", device);
        // The message goes to one node, and the test requires sendMessage to return 1.
        assertEquals(1, WearableDataLayer.sendMessage(context, "watch-node", WearableRequestHandler.PATH,
                request.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Runs the enqueued request once its constraints hold, and gives the answer the watch reads. */
    private JsonObject runWorker() throws Exception {
        // Takes the first ENQUEUED run; earlier runs in the same test have already succeeded, so
        // this is the one just sent.
        WorkInfo enqueued = WorkManager.getInstance(context).getWorkInfosByTag("WearableWorker").get().stream()
                .filter(info -> info.getState() == WorkInfo.State.ENQUEUED).findFirst().get();
        // The work stays enqueued until the test driver marks its constraints met; with the
        // synchronous executor, it has run by the time this call returns.
        WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(enqueued.getId());
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfoById(enqueued.getId()).get().getState());
        // The answer is published on the data layer under a path that ends with the app id.
        byte[] answer = WearableDataLayer.get(WearableUpdater.ANSWER_PATH + appId).getData();
        return JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void registersTheWatchDownloadsItsConfigurationAndThenUsesTheStoredToken() throws Exception {
        wearable.putConfiguration("watch", appId, "face.json", "{\"color\":\"blue\"}".getBytes(StandardCharsets.UTF_8));

        send(true);
        JsonObject answer = runWorker();
        assertEquals(Result.SUCCESS, answer.get("rcode").getAsInt());
        JsonObject configuration = answer.getAsJsonArray("configurations").get(0).getAsJsonObject();
        assertEquals("face.json", configuration.get("name").getAsString());
        // The data comes back Base64 encoded without line wraps and decodes to the stored bytes.
        assertEquals("{\"color\":\"blue\"}", new String(Base64.decode(configuration.get("data").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8));
        WearableService.Device device = wearable.get(WATCH_APP_ID, cdid);
        assertEquals("user-1", device.uid);
        assertEquals("SM-R000", device.device.get("modelName").getAsString());
        // The first run registered the device and obtained one token.
        assertEquals(1, device.registrations);
        assertEquals(1, device.tokens);
        // One download, for the data the first answer carried.
        assertEquals(1, wearable.downloads.size());

        // the second run: registered and its token still valid, so it only fetches
        send(false);
        answer = runWorker();
        assertEquals(Result.SUCCESS, answer.get("rcode").getAsInt());
        assertFalse(answer.getAsJsonArray("configurations").get(0).getAsJsonObject().has("data"));
        assertEquals(1, device.registrations);
        assertEquals(1, device.tokens);
        // Both runs fetched the configuration list, so fetches is 2 while registrations, tokens
        // and downloads stay at 1.
        assertEquals(2, device.fetches);
        assertEquals(1, wearable.downloads.size());
    }

    @Test
    public void aTokenTheCloudRefusesIsAnsweredAsAnError() throws Exception {
        wearable.putConfiguration("watch", appId, "face.json", "{}".getBytes(StandardCharsets.UTF_8));
        send(false);
        // This first run registers the device and stores its token, without downloading.
        assertEquals(Result.SUCCESS, runWorker().get("rcode").getAsInt());

        // the watch is removed from the cloud: its stored token is refused
        wearable.remove(WATCH_APP_ID, cdid);
        // needToDownload is true, yet nothing is downloaded: the refused token becomes the
        // answer's rcode, and no configurations are answered.
        send(true);
        JsonObject answer = runWorker();
        assertEquals(WearableService.INVALID_TOKEN, answer.get("rcode").getAsInt());
        assertNull(answer.get("configurations"));
        assertEquals(0, wearable.downloads.size());
    }
}
