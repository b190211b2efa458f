package com.samsung.scpm.pdm.e2ee.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants.DialogEvent;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants.Event;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants.Screen;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants.Status;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants.SubScreen;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger;
import com.samsung.scpm.pdm.e2ee.analytics.spec.SCloudAnalyticsSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testing.AppRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import cloud.AnalyticsCollector;

@RunWith(AppRunner.class)
public class AnalyticsLoggerTest {
    private final AnalyticsCollector collector = new AnalyticsCollector();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Application application;

    @Before
    public void startCollector() throws Exception {
        application = RuntimeEnvironment.getApplication();
        System.setProperty("scpm.analytics.server", collector.start());
    }

    @After
    public void stopCollector() {
        System.clearProperty("scpm.analytics.server");
        collector.close();
        executor.shutdown();
    }

    private void agree(boolean agreed) {
        Settings.System.putInt(application.getContentResolver(), "analytics_agreement", agreed ? 1 : 0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private List<Map<String, String>> firstBatch() throws InterruptedException {
        await(() -> !collector.batches().isEmpty());
        return collector.batches().get(0).logs;
    }

    private static Map<String, String> logWith(List<Map<String, String>> logs, String key, String value) {
        for (Map<String, String> log : logs) {
            if (value.equals(log.get(key))) {
                return log;
            }
        }
        throw new AssertionError("no log with " + key + "=" + value + " in " + logs);
    }

    @Test
    public void agreedScreenEventAndStatusArriveInOneBatchWithTheSpecIds() throws Exception {
        agree(true);
        AnalyticsLogger.init(application, new SCloudAnalyticsSpec(), executor);
        AnalyticsLogger.updateStatus(Status.EDP_BACKUP_SETTINGS, 1);
        AnalyticsLogger.sendLog(Screen.E2eeMain);
        AnalyticsLogger.sendLog(Screen.E2eeMain, Event.EncryptBackupSettings, 5L);
        AnalyticsLogger.sendDialogLog(Screen.E2eeMain, SubScreen.ForgotRCode, DialogEvent.LearnMore);

        List<Map<String, String>> logs = firstBatch();
        assertEquals("TRACKING_ID_PLACEHOLDER", collector.batches().get(0).trackingId);
        assertEquals("14.0", collector.batches().get(0).version);
        assertEquals("100", logWith(logs, "t", "pv").get("pn"));
        Map<String, String> event = logWith(logs, "en", "1000001001");
        assertEquals("ev", event.get("t"));
        assertEquals("100", event.get("pn"));
        assertEquals("5", event.get("ev"));
        // a dialog event: Screen.None's id, the sub-screen's id, then its number in the dialog
        Map<String, String> dialog = logWith(logs, "en", "000" + SubScreen.ForgotRCode.getId() + "0002");
        assertEquals("100", dialog.get("pn"));
        // the status log carries the spec's status id with the stored value
        assertEquals("2001\u00041", logWith(logs, "t", "st").get("sti"));
    }

    @Test
    public void failedSendKeepsLogsQueuedUntilALaterSend() throws Exception {
        agree(true);
        collector.setAvailable(false);
        AnalyticsLogger.init(application, new SCloudAnalyticsSpec(), executor);
        AnalyticsLogger.sendLog(Screen.E2eeMain, Event.UP);
        await(() -> collector.refused() > 0);

        collector.setAvailable(true);
        AnalyticsLogger.sendLog(Screen.E2eeMain, Event.EncryptBackup);
        List<Map<String, String>> logs = firstBatch();
        logWith(logs, "en", "1000000000");
        logWith(logs, "en", "1000001000");
    }

    @Test
    public void withoutAgreementNothingIsSent() throws Exception {
        agree(false);
        AnalyticsLogger.init(application, new SCloudAnalyticsSpec(), executor);
        AnalyticsLogger.sendLog(Screen.E2eeMain, Event.UP);
        AnalyticsLogger.sendLog(Screen.E2eeMain);
        executor.submit(() -> { }).get();

        agree(true);
        AnalyticsLogger.sendLog(Screen.E2eeMain, Event.EncryptBackup);
        List<Map<String, String>> logs = new ArrayList<>(firstBatch());
        Thread.sleep(1500);
        for (AnalyticsCollector.Batch batch : collector.batches().subList(1, collector.batches().size())) {
            logs.addAll(batch.logs);
        }
        logWith(logs, "en", "1000001000");
        for (Map<String, String> log : logs) {
            assertFalse(log.toString(), "1000000000".equals(log.get("en")) || "pv".equals(log.get("t")));
        }
    }
}
