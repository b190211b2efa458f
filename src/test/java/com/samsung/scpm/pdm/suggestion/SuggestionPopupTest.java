/*
 * Exercises the suggestion popup with Robolectric, a test WorkManager whose work runs
 * synchronously, a loopback cloud server with device and product services, and an analytics
 * collector that receives the app's logs. setUp makes the device a tablet at platform 50100 with
 * model SM-X910, points analytics at the collector and stores the analytics agreement; tearDown
 * clears every property in PROPERTIES and closes the collector. The scheduling test drives the
 * unique work through sign-in and sign-out broadcasts; the worker test replays it with
 * WorkManager's test driver under different screen and foreground states; the last two start
 * SuggestionPopupActivity straight from intent extras and read its dialog through
 * ShadowAlertDialog.
 */
package com.samsung.scpm.pdm.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonObject;
import com.samsung.android.scpm.app.OkHttpNetworkFunction;
import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scsp.common.ContextFactory;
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
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import cloud.AnalyticsCollector;
import cloud.CloudServer;
import cloud.DeviceService;
import cloud.ProductService;
import standin.AccountApp;
import suggestion.SuggestionScheduler;
import testing.AppRunner;
import testing.Host;

/**
 * The suggestion popup: the account broadcast schedules its worker on a tablet of the target
 * platform; the worker, once the user is on the home screen, finds the account's latest eligible
 * phone in the loopback cloud, fetches both products' images and starts the popup; the popup's
 * buttons record the choice and close it.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestionPopupTest {
    /**
     * Sign-in and sign-out broadcasts, sent with the app's package set so only its own receivers
     * get them.
     */
    private static final String SIGNIN = "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
    private static final String SIGNOUT = "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
    /**
     * Scsp is set up under this id and the product service stores every product and image under
     * it, so the worker's lookups find them.
     */
    private static final String APP_ID = "SCPM_SUGGESTION_TEST";
    private static final String TABLET_MODEL = "SM-X910";
    /**
     * Every property a test sets through System.setProperty must be listed here, since tearDown
     * clears only these and the rest would carry into later tests in the same JVM.
     */
    private static final String[] PROPERTIES = {"ro.build.version.oneui", "ro.build.characteristics", "ro.product.model",
            "ro.csc.countryiso_code", "scpm.analytics.server"};
    private final AnalyticsCollector collector = new AnalyticsCollector();
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = (Application) Host.context();
        ContextFactory.attachApplicationContext(context);
        // With a SynchronousExecutor each run finishes on the calling thread, so work info read
        // right after a test-driver call already shows its result.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        System.setProperty("ro.build.characteristics", "tablet");
        System.setProperty("ro.build.version.oneui", "50100");
        System.setProperty("ro.product.model", TABLET_MODEL);
        System.setProperty("scpm.analytics.server", collector.start());
        // Agreement set to 1 lets the popup's choices be sent to the collector.
        Settings.System.putInt(context.getContentResolver(), "analytics_agreement", 1);
    }

    @After
    public void tearDown() {
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
        collector.close();
    }

    private List<WorkInfo> popupWork() throws Exception {
        // All work under the scheduler's unique name, in any state; empty when nothing was
        // scheduled.
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork("SuggestionPopupScheduler").get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 passes of 50 ms, about 10 s; each pass idles the main looper so broadcasts and
        // dialog callbacks are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * True only with exactly one work entry in that state; a failing future becomes an
     * AssertionError because a BooleanSupplier cannot throw checked exceptions.
     */
    private boolean popupWorkIn(WorkInfo.State state) {
        try {
            return popupWork().size() == 1 && popupWork().get(0).getState() == state;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theAccountBroadcastSchedulesThePopupOnATabletOfTheTargetPlatformAndSignOutCancelsIt() throws Exception {
        // below the target platform, nothing is scheduled
        System.setProperty("ro.build.version.oneui", "50000");
        SuggestionScheduler.instance.schedule();
        assertTrue(popupWork().isEmpty());

        System.setProperty("ro.build.version.oneui", "50100");
        // The broadcast is delivered on the main looper, which await idles until the work shows up
        // as enqueued.
        context.sendBroadcast(new Intent(SIGNIN).setPackage(context.getPackageName()));
        await(() -> popupWorkIn(WorkInfo.State.ENQUEUED));
        assertTrue(popupWork().get(0).getTags().contains("SuggestionPopupWorker"));

        context.sendBroadcast(new Intent(SIGNOUT).setPackage(context.getPackageName()));
        // Sign-out cancels the same unique work rather than removing it, so its info stays with
        // state CANCELLED.
        await(() -> popupWorkIn(WorkInfo.State.CANCELLED));
    }

    private static JsonObject device(String modelCode, String type, String platformVersion, long lastAccessTime) {
        JsonObject device = new JsonObject();
        device.addProperty("type", type);
        device.addProperty("modelCode", modelCode);
        device.addProperty("platformVersion", platformVersion);
        device.addProperty("lastAccessTime", lastAccessTime);
        return device;
    }

    private static JsonObject product(String marketingName) {
        JsonObject product = new JsonObject();
        product.addProperty("marketingName", marketingName);
        return product;
    }

    /**
     * Reads a test resource from the suggestion folder; a missing resource gives a null stream and
     * fails on readAllBytes.
     */
    private static byte[] image(String name) throws Exception {
        try (InputStream in = SuggestionPopupTest.class.getResourceAsStream("/suggestion/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Replaces the running tasks with one whose top activity has the given class, which the worker
     * compares with the home activity registered in the worker test.
     */
    private void topActivity(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.launcher", className);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Schedules the popup as the sign-in does and lets WorkManager's test driver run it now. */
    private WorkInfo runScheduledWorker() throws Exception {
        // Scheduling again keeps the existing work, as the run attempt count of 1 on the second
        // call shows; the test driver then runs it at once, so the returned state is ENQUEUED
        // after a retry and SUCCEEDED after the popup starts.
        SuggestionScheduler.instance.schedule();
        UUID id = popupWork().get(0).getId();
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(id);
        return WorkManager.getInstance(context).getWorkInfoById(id).get();
    }

    /** Starts the popup with intent; its dialog is then ShadowAlertDialog's latest. */
    private static SuggestionPopupActivity open(Intent intent) {
        // setup() shows the dialog during the activity's start, so it must already be showing when
        // this returns.
        SuggestionPopupActivity activity = Robolectric.buildActivity(SuggestionPopupActivity.class, intent).setup().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return activity;
    }

    private static AlertDialog popup(Intent intent) {
        open(intent);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theWorkerStartsThePopupFromTheHomeScreenWithTheLatestEligiblePhoneAndItsImages() throws Exception {
        DeviceService devices = new DeviceService();
        ProductService products = new ProductService();
        // The device service registers itself on a new server, the product service joins at its
        // PATH, and start() gives back the running server.
        CloudServer cloud = devices.registerOn(new CloudServer()).register(ProductService.PATH, products).start();
        try {
            // the account plugin is the app's start's; Scsp under the test's app id
            Scsp.setUp(context, APP_ID, new ScspSuppliers.Builder()
                    .with(AccountInfoSupplierFactory.get()).with(new OkHttpNetworkFunction()).build());
            String user = "user-" + UUID.randomUUID();
            AccountApp.signIn(context, "someone@example.com", user, "KR", null, null);
            long now = System.currentTimeMillis();
            // The tablet is listed under the app's own client device id, so the worker can tell
            // this device apart from the account's phones.
            devices.add(user, new DeviceId().getClientDeviceId(), device(TABLET_MODEL, "tablet", "5.1.0", now));
            // Among the phones at or above 3.1.0 the latest access wins: phone-new at now minus
            // 1000 beats phone-old at now minus 90000, so SM-S921's product is the first device.
            devices.add(user, "phone-new", device("SM-S921", "phone", "3.1.0", now - 1000));
            devices.add(user, "phone-old", device("SM-S901", "phone", "3.2.1", now - 90000));
            // the newest phone, but its platform is below 3.1.0
            devices.add(user, "phone-behind", device("SM-A556", "phone", "3.0.12", now));
            products.putProduct(APP_ID, "SM-S921", product("Galaxy S24"));
            products.putImage(APP_ID, "SM-S921", "front", "Front", "png", image("phone.png"));
            products.putProduct(APP_ID, TABLET_MODEL, product("Galaxy Tab S9"));
            products.putImage(APP_ID, TABLET_MODEL, "front", "Front", "png", image("tablet.png"));
            String launcher = "com.example.launcher.Home";
            ComponentName home = new ComponentName("com.example.launcher", launcher);
            // A MAIN activity with HOME and DEFAULT categories makes this component the one that
            // resolves as the home screen.
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(home);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(home, filter);

            // the screen is off, then another app is in front: the worker tries again later
            shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
            topActivity(launcher);
            assertEquals(WorkInfo.State.ENQUEUED, runScheduledWorker().getState());
            shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
            // Screen on but another app in front is also a retry; the attempt count is 1 and no
            // activity was started.
            topActivity("com.example.mail.Inbox");
            WorkInfo retried = runScheduledWorker();
            assertEquals(WorkInfo.State.ENQUEUED, retried.getState());
            assertEquals(1, retried.getRunAttemptCount());
            assertNull(shadowOf(context).getNextStartedActivity());

            topActivity(launcher);
            // Screen on and home on top: the worker succeeds and starts the popup from the
            // application context.
            assertEquals(WorkInfo.State.SUCCEEDED, runScheduledWorker().getState());
            Intent started = shadowOf(context).getNextStartedActivity();
            assertEquals(SuggestionPopupActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("Galaxy S24", started.getStringExtra("FIRST_DEVICE_NAME"));
            assertEquals("Galaxy Tab S9", started.getStringExtra("SECOND_DEVICE_NAME"));
            // Both images are saved byte for byte under files/suggestion, the phone as 1st_device
            // and the tablet as 2nd_device.
            File dir = new File(context.getFilesDir(), "suggestion");
            assertTrue(java.util.Arrays.equals(image("phone.png"), Files.readAllBytes(new File(dir, "1st_device").toPath())));
            assertTrue(java.util.Arrays.equals(image("tablet.png"), Files.readAllBytes(new File(dir, "2nd_device").toPath())));

            // the popup it starts: both names in the title, both products' images
            AlertDialog dialog = popup(started);
            assertEquals(context.getString(ResourceIds.string.to_restore_your_data_d_must_be_turned_on_n_d_app_on_s,
                    "Galaxy Tab S9", "Galaxy S24"), text(dialog, ResourceIds.id.custom_dialog_title_tv));
            assertEquals(View.VISIBLE, dialog.findViewById(ResourceIds.id.two_devices_image).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(ResourceIds.id.custom_dialog_content_iv_sdcard_archive).getVisibility());
            BitmapDrawable first = (BitmapDrawable) ((ImageView) dialog.findViewById(ResourceIds.id.first_device_image)).getDrawable();
            BitmapDrawable second = (BitmapDrawable) ((ImageView) dialog.findViewById(ResourceIds.id.second_device_image)).getDrawable();
            // The two decoded widths differ, so each image view shows its own device's saved file.
            assertEquals(48, first.getBitmap().getWidth());
            assertEquals(128, second.getBitmap().getWidth());
        } finally {
            ScspAccountUtil.clear();
            AccountApp.signOut(context);
            cloud.stop();
        }
    }

    /**
     * Collects the event of every log on the popup's page, MDE_110, across all batches in arrival
     * order.
     */
    private List<String> recordedEvents() {
        List<String> events = new ArrayList<>();
        for (AnalyticsCollector.Batch batch : collector.batches()) {
            for (Map<String, String> log : batch.logs) {
                if ("MDE_110".equals(log.get("pn"))) {
                    events.add(log.get("en"));
                }
            }
        }
        return events;
    }

    /**
     * Carries only the two names and no component; Robolectric's buildActivity supplies the
     * component.
     */
    private static Intent names() {
        return new Intent().putExtra("FIRST_DEVICE_NAME", "Galaxy S24").putExtra("SECOND_DEVICE_NAME", "Galaxy Tab S9");
    }

    @Test
    public void eachButtonRecordsTheChoiceAndClosesThePopup() throws Exception {
        // "go to settings" opens the multi-device settings
        SuggestionPopupActivity activity = open(names());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Opening the multi-device settings also finishes the popup.
        dialog.findViewById(ResourceIds.id.custom_dialog_content_turn_on_layout).performClick();
        assertEquals("com.samsung.android.intent.action.MULTI_DEVICES", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // "got it" only closes
        activity = open(names());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(ResourceIds.id.custom_dialog_content_button_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // "learn more" opens the tips page
        activity = open(names());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView description = dialog.findViewById(ResourceIds.id.custom_dialog_content_tv_suggestion_desc);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(context.getString(ResourceIds.string.learn_more_caps),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // (the services the app's start asked for, such as the push SDK's, went before)
        while (shadowOf(activity).getNextStartedService() != null) {
        }
        // Calls the span's handler directly, as a tap on the link's text would.
        links[0].onClick(description);
        Intent tips = shadowOf(activity).getNextStartedService();
        assertEquals("com.samsung.android.app.tips.TipsIntentService", tips.getComponent().getClassName());
        assertEquals("TIPC_0005", tips.getStringExtra("category_pagename"));
        assertTrue(activity.isFinishing());

        // cancelling the dialog closes the popup too
        activity = open(names());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The cancel listener runs on the main looper, so it is idled before checking that the
        // activity finishes.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // each choice reaches the analytics collector under the popup's page
        await(() -> recordedEvents().containsAll(List.of("111", "112", "113")));
        assertEquals("TRACKING_ID_PLACEHOLDER", collector.batches().get(0).trackingId);
    }

    @Test
    public void withoutTheOtherDevicesNameOrImagesThePopupUsesItsDefaults() throws Exception {
        // in mainland China the button offers to link accounts instead
        System.setProperty("ro.csc.countryiso_code", "cn");
        // No first device name is given, so the title falls back to "the other device" for it.
        AlertDialog dialog = popup(new Intent().putExtra("SECOND_DEVICE_NAME", "Galaxy Tab S9"));

        assertEquals(context.getString(ResourceIds.string.to_restore_your_data_d_must_be_turned_on_n_d_app_on_s,
                "Galaxy Tab S9", "the other device"), text(dialog, ResourceIds.id.custom_dialog_title_tv));
        // The two-device image is hidden and the single fallback image shown in its place, with a
        // drawable set.
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.id.two_devices_image).getVisibility());
        ImageView fallback = dialog.findViewById(ResourceIds.id.custom_dialog_content_iv_sdcard_archive);
        assertEquals(View.VISIBLE, fallback.getVisibility());
        assertNotNull(fallback.getDrawable());
        assertEquals(context.getString(ResourceIds.string.link_accounts_),
                text(dialog, ResourceIds.id.custom_dialog_content_turn_on_button));
    }
}
