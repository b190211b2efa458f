/*
 * Sends the boot and data-clear broadcasts to the running app and checks, through a test
 * WorkManager, which tagged work ends up enqueued. setUp signs an account in before each test and
 * tearDown signs it out. await polls for conditions that background threads satisfy later.
 */
package com.samsung.android.scpm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.samsung.scsp.plugin.account.ScspAccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AccountApp;
import testing.AppRunner;
import testing.Host;

/** The boot and data-clear broadcasts as the device sends them to the started app. */
@RunWith(AppRunner.class)
public class ScpmReceiverTest {
    private Context context;

    @Before
    public void setUp() {
        context = Host.context();
        // Replaces WorkManager with the testing one before anything schedules work, so enqueued
        // work is recorded and can be queried.
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        AccountApp.signIn(context, "someone@example.com", "user-17", "KR", null, null);
    }

    @After
    public void tearDown() {
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean pending(String tag) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
            // Only ENQUEUED counts, so work that is running, finished or cancelled does not.
            return infos.stream().anyMatch(info -> info.getState() == WorkInfo.State.ENQUEUED);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bootAndDataClearScheduleThePolicyAndDeviceServiceWork() throws Exception {
        context.sendBroadcast(new Intent("com.samsung.intent.action.LAZY_BOOT_COMPLETE"));
        // Runs the receiver's delivery on the main looper before the checks.
        ShadowLooper.idleMainLooper();
        // the boot's policy schedule: every 15 minutes, the next run recorded 10 minutes on
        assertTrue(pending("ConfigurationPeriodicWorker"));
        // Mode 0 opens the private preferences. 0 is also the fallback value, so the check can't
        // pass by default.
        assertEquals(10, context.getSharedPreferences("configuration", 0).getInt("next_period", 0));
        // the boot task schedules the one-time device service work first and the periodic one after it
        await(() -> pending("DeviceServiceWorker") && pending("DeviceServiceWorker_PERIODIC"));

        // the app's work is gone (its data was cleared): the check schedules it again
        WorkManager.getInstance(context).cancelAllWork().getResult().get();
        WorkManager.getInstance(context).pruneWork().getResult().get();
        context.sendBroadcast(new Intent("com.samsung.android.scpm.check_data_clear"));
        ShadowLooper.idleMainLooper();
        await(() -> pending("ConfigurationPeriodicWorker") && pending("DeviceServiceWorker_PERIODIC"));
    }

    @Test
    public void anUnknownActionIsOnlyLogged() throws Exception {
        ShadowLog.clear();
        // The receiver is called directly rather than through a broadcast, and the sleep gives any
        // background handling time to run before the checks.
        new ScpmReceiver().onReceive(context, new Intent("com.example.SOMETHING_ELSE"));
        Thread.sleep(300);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.INFO && log.msg.contains("Action : com.example.SOMETHING_ELSE")));
        // Empty lists mean no work under these tags was recorded at all, not just that none is
        // pending.
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("ConfigurationPeriodicWorker").get().isEmpty());
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("DeviceServiceWorker").get().isEmpty());
    }
}
