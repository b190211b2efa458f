/*
 * Plays marketing pushes through the SDK against a local PushMarketingServer. Each test publishes
 * a zip of contents and delivers a push whose ppmt appdata names the message and carries its
 * userdata. It then runs queued services, jobs or alarms through PushDevice. Finally it checks the
 * message's state in SmpDatabase, what was shown, and the feedback and acks the server received.
 * setUp points OptInSettings at the server, registers free storage and runs INITIALIZE, so the
 * device has an smp id before any push arrives. Alarms are addressed by the id that a
 * MarketingTask with the same action and mid gives.
 */
package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cloud.PushMarketingServer;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import testing.AppRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.marketing.util.MarketingTask;
import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;
import smp.core.SmpHelper;
import task.CommonTask;
import testing.Host;
import testing.PushDevice;

@RunWith(AppRunner.class)
public class MarketingPushTest {
    /**
     * The landing link in every notification's lp list, checked on the click intent.
     */
    private static final String LANDING = "https://landing.example/offer?id=7";
    private final PushMarketingServer server = new PushMarketingServer();
    private Context context;
    /**
     * Read once INITIALIZE has run; the server keys acks and uploads by this id.
     */
    private String smpId;

    @Before
    public void setUp() throws Exception {
        System.setProperty("ro.csc.countryiso_code", "KR");
        context = Host.context();
        // the device's free storage, which a download must not fill
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        OptInSettings.getInstance(context).putString("baseUrl", server.start());
        SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.INITIALIZE, null));
        // Runs the services that INITIALIZE queued, before the smp id is read.
        PushDevice.runServices();
        smpId = OptInSettings.getInstance(context).getSmpId();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The ticker holds a newline; the shown ticker text is checked as "New offer", with a space in
     * its place.
     */
    private static byte[] contents(String title, String text) throws Exception {
        return contents(new JSONObject()
                .put("ticker", "New\noffer")
                .put("contentTitle", title)
                .put("contentText", text)
                .put("lp", new JSONArray().put(new JSONObject().put("type", "1").put("link", LANDING))));
    }

    /**
     * Puts the attributes under "default" in a single JSON file, contents.txt, inside a zip.
     */
    private static byte[] contents(JSONObject attributes) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("contents.txt"));
            zip.write(new JSONObject().put("default", attributes).toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A notification message shown at any hour from now until end. */
    private JSONObject userData(String contentsUrl, long end) throws Exception {
        // The display window runs from two hours before to two hours after the current hour, for
        // example 7:00 to 11:00 at 9, or 21:00 to 1:00 across midnight at 23. The ttl start one
        // minute in the past means the message is due whenever the test runs.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return new JSONObject()
                .put("display", "1")
                .put("timetype", "local")
                .put("ttl", new JSONObject().put("start", System.currentTimeMillis() - 60_000).put("end", end))
                .put("displaytime", new JSONObject().put("sh", (hour + 22) % 24).put("sm", 0).put("eh", (hour + 2) % 24).put("em", 0))
                .put("statusdelay", -1)
                .put("channel", 2)
                .put("contents", new JSONObject().put("url", contentsUrl))
                .put("extra", new JSONObject().put("f", 1).put("e", 1));
    }

    /**
     * The request id comes back as the ack's rid with an fcm_ prefix, as
     * deliveredPushIsAckedToThePushServer checks.
     */
    private static Map<String, String> smpPush(String requestId, String appData) {
        Map<String, String> data = new HashMap<>();
        data.put("smp-requestID", requestId);
        data.put("ppmt", appData);
        return data;
    }

    /**
     * userdata is nested as a JSON string, not as an object.
     */
    private static String appData(String mid, JSONObject userData) throws Exception {
        return new JSONObject().put("mid", mid).put("type", "notice").put("userdata", userData.toString()).toString();
    }

    /**
     * Null when the database has no state for the mid, as for a refused message.
     */
    private String state(String mid) {
        SmpDatabase db = SmpDatabase.open(context);
        try {
            MarketingState state = db.getMarketingState(mid);
            return state == null ? null : state.name();
        } finally {
            db.close();
        }
    }

    private JSONArray storedFeedback(String mid) {
        SmpDatabase db = SmpDatabase.open(context);
        try {
            return db.getFeedbacks(mid);
        } finally {
            db.close();
        }
    }

    private static boolean hasFeedback(JSONArray feedbacks, FeedbackEvent event) throws Exception {
        for (int i = 0; i < feedbacks.length(); i++) {
            // An event matches by comparing the stored fbid with the event's value.
            if (feedbacks.getJSONObject(i).getInt("fbid") == event.value()) {
                return true;
            }
        }
        return false;
    }

    private static int displayAlarm(String mid) {
        // Alarms are looked up by task id, so a new BASIC task for the mid yields the id under
        // which the display alarm was scheduled.
        return new MarketingTask(STask$MarketingAction.BASIC, null, mid).getId();
    }

    /**
     * A marketing push is stored, its contents downloaded, shown as the notification its template
     * builds; a click opens its landing link and the click feedback reaches the push server.
     */
    @Test
    public void marketingPushIsShownAndItsClickFedBack() throws Exception {
        String mid = "offer01";
        // publish returns the URL the zip is served at, which the userdata carries.
        String url = server.publish("offer01.zip", contents("Spring offer", "Half price today"));
        PushDevice.deliver(smpPush("r1", appData(mid, userData(url, System.currentTimeMillis() + 86_400_000L))));
        // Right after delivery, the message waits for its resources; runServices downloads them,
        // and it then waits for its display alarm.
        assertEquals(MarketingState.INCOMP_RESOURCE.name(), state(mid));

        PushDevice.runServices();
        assertEquals(MarketingState.INCOMP_DISPLAY.name(), state(mid));
        // fireAlarm answers true here, as the alarm was scheduled.
        assertTrue(PushDevice.fireAlarm(displayAlarm(mid)));
        assertEquals(MarketingState.DISPLAYED.name(), state(mid));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Spring offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("New offer", notification.tickerText.toString());
        // The channel every marketing notification is posted on.
        assertEquals("ppmt_marketing_cid", notification.getChannelId());

        // the click opens the landing link, and the system takes the auto-cancel notification away
        Intent landing = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LANDING, landing.getDataString());
        assertEquals(mid, landing.getStringExtra("com.samsung.android.sdk.smp.EXTRA_MID"));
        // Sending the content intent starts the landing activity, which the application's shadow
        // records.
        notification.contentIntent.send();
        assertEquals(LANDING, shadowOf((android.app.Application) context).getNextStartedActivity().getDataString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        manager.cancel(shadowOf(manager).getActiveNotifications()[0].getId());

        // The cleared-check alarm finds the notification gone and moves the message to GONE.
        assertTrue(PushDevice.fireAlarm(new MarketingTask(STask$MarketingAction.CHECK_NOTIFICATION_CLEARED, null, mid).getId()));
        assertEquals(MarketingState.GONE.name(), state(mid));
        List<Integer> received = server.feedbackIds(mid);
        // By now the deliver, consumed and clicked feedback have all reached the server for this
        // mid.
        assertTrue(received.toString(), received.contains(FeedbackEvent.DELIVER.value()));
        assertTrue(received.toString(), received.contains(FeedbackEvent.CONSUMED.value()));
        assertTrue(received.toString(), received.contains(FeedbackEvent.CLICKED.value()));
        assertEquals(2, server.uploads(smpId).size());
    }

    /**
     * A popup message is shown over other apps by the popup service, its display result reaches
     * SmpReceiver (consumed, fed back), and its clear time takes it away.
     */
    @Test
    public void popupMessageIsShownOverOtherApps() throws Exception {
        // Lets the app draw overlays, which a popup over other apps requires.
        ShadowSettings.setCanDrawOverlays(true);
        String mid = "popup01";
        String url = server.publish("popup01.zip", contents(new JSONObject().put("pop", new JSONObject().put("body", "Half price today"))));
        // display 2 with a pop extra makes a popup. Its scheduled time lies twelve hours ahead,
        // but the test fires the display alarm directly.
        JSONObject userData = userData(url, System.currentTimeMillis() + 86_400_000L)
                .put("display", "2").put("disturb", 1).put("scheduled", System.currentTimeMillis() + 43_200_000L).put("extra", new JSONObject().put("pop", 4).put("bottom", 0));
        PushDevice.deliver(smpPush("r6", appData(mid, userData)));
        PushDevice.runServices();
        assertTrue(PushDevice.fireAlarm(displayAlarm(mid)));

        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        assertEquals(1, shown.size());
        // The body text is the second child of the popup's root view.
        assertEquals("Half price today", ((TextView) ((ViewGroup) shown.get(0)).getChildAt(1)).getText().toString());
        assertEquals(MarketingState.DISPLAYED.name(), state(mid));
        // The id of the popup on screen is kept in OptInSettings and goes back to -1 once the
        // popup is cleared.
        int displayId = OptInSettings.getInstance(context).getInt(-1, "popup_current_display_id");
        assertTrue(displayId > 0);
        // The consumed feedback reaches the server only when the upload-clients alarm runs.
        assertTrue(PushDevice.fireAlarm(STask$CommonAction.UPLOAD_CLIENTS.value()));
        assertTrue(server.feedbackIds(mid).contains(FeedbackEvent.CONSUMED.value()));

        assertTrue(PushDevice.fireAlarm(new MarketingTask(STask$MarketingAction.CLEAR, null, mid).getId()));
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        assertEquals(-1, OptInSettings.getInstance(context).getInt(-1, "popup_current_display_id"));
        assertEquals(MarketingState.GONE.name(), state(mid));
    }

    /**
     * A message whose display waits for the screen (screenon) is not shown before the unlock, and
     * is shown at an unlock inside its window; one whose screen-on time has ended by the unlock is
     * dropped from the listening, which then stops.
     */
    @Test
    public void screenOnMessageIsShownAtTheUnlock() throws Exception {
        String url = server.publish("unlock.zip", contents("Unlock offer", "Shown at unlock"));
        long now = System.currentTimeMillis();
        // Both messages have screenon 30 and end a day out. unlock01's period starts in twenty
        // minutes, ending01's in three seconds.
        JSONObject waiting = userData(url, now + 86_400_000L).put("screenon", 30);
        waiting.getJSONObject("ttl").put("start", now + 1_200_000L);
        JSONObject ending = userData(url, now + 86_400_000L).put("screenon", 30);
        ending.getJSONObject("ttl").put("start", now + 3_000L);
        PushDevice.deliver(smpPush("r8", appData("unlock01", waiting)));
        PushDevice.deliver(smpPush("r9", appData("ending01", ending)));
        PushDevice.runServices();
        // The SCREEN_ON alarms only start the wait for the screen; nothing is shown yet, as the
        // next check confirms.
        assertTrue(PushDevice.fireAlarm(new MarketingTask(STask$MarketingAction.SCREEN_ON, null, "unlock01").getId()));
        assertTrue(PushDevice.fireAlarm(new MarketingTask(STask$MarketingAction.SCREEN_ON, null, "ending01").getId()));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Sleeps until 100 ms past ending01's start, for example 2,900 ms if 200 ms have gone by
        // since now; Math.max keeps the sleep at zero if that moment has already passed.
        Thread.sleep(Math.max(0, now + 3_100L - System.currentTimeMillis()));
        PushDevice.unlock();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(MarketingState.DISPLAYED.name(), state("unlock01"));
        assertTrue(hasFeedback(storedFeedback("unlock01"), FeedbackEvent.CONSUMED));
        // ending01 stays INCOMP_DISPLAY and is not shown at this unlock.
        assertEquals(MarketingState.INCOMP_DISPLAY.name(), state("ending01"));
        // With no message left waiting, nothing listens for the user-present broadcast any more.
        assertTrue(shadowOf((android.app.Application) context).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).isEmpty());
        // Answers false: no display alarm is left for the message already shown.
        assertFalse(PushDevice.fireAlarm(displayAlarm("unlock01")));
    }

    /** A message capped by the hour alone is shown: the day cap that it leaves unset limits nothing. */
    @Test
    public void messageCappedByTheHourIsShown() throws Exception {
        String url = server.publish("hourly.zip", contents("Hourly", "Once an hour"));
        JSONObject userData = userData(url, System.currentTimeMillis() + 86_400_000L)
                .put("fc", new JSONObject().put("hours", 1).put("hourlimit", 1));
        PushDevice.deliver(smpPush("r8", appData("hourly01", userData)));
        PushDevice.runServices();
        assertTrue(PushDevice.fireAlarm(displayAlarm("hourly01")));
        assertEquals(MarketingState.DISPLAYED.name(), state("hourly01"));
    }

    /** A delivered push's ack is kept and sent to the push server by the job it schedules. */
    @Test
    public void deliveredPushIsAckedToThePushServer() throws Exception {
        String url = server.publish("acked.zip", contents("Acked", "Acked offer"));
        PushDevice.deliver(smpPush("r7", appData("acked01", userData(url, System.currentTimeMillis() + 86_400_000L))));
        // Runs the jobs the delivery scheduled, including the ack upload; no services are run.
        PushDevice.runJobs();

        List<JSONObject> acks = server.acks(smpId);
        assertEquals(1, acks.size());
        assertEquals("fcm_r7", acks.get(0).getString("rid"));
        SmpDatabase db = SmpDatabase.open(context);
        try {
            // The local ack store is empty once the ack has been sent.
            assertTrue(db.getAcks().isEmpty());
        } finally {
            db.close();
        }
    }

    /**
     * What the code drops: appdata that is not JSON stores nothing, a mid over 32 characters is
     * refused, a message past its end fails as CONSUME_FAIL and one without its period as
     * WRONG_META_DATA, and none of them is shown.
     */
    @Test
    public void expiredAndMalformedMessagesAreDropped() throws Exception {
        String url = server.publish("late.zip", contents("Late", "Too late"));
        PushDevice.deliver(smpPush("r2", "{not json"));
        // 34 characters, over the 32 the code accepts.
        String longMid = "m123456789012345678901234567890123";
        PushDevice.deliver(smpPush("r3", appData(longMid, userData(url, System.currentTimeMillis() + 86_400_000L))));
        // The end lies one second in the past, before the message is processed.
        PushDevice.deliver(smpPush("r4", appData("expired01", userData(url, System.currentTimeMillis() - 1_000L))));
        JSONObject noPeriod = userData(url, System.currentTimeMillis() + 86_400_000L);
        // Without ttl the message has no period at all.
        noPeriod.remove("ttl");
        PushDevice.deliver(smpPush("r5", appData("noperiod01", noPeriod)));
        PushDevice.runServices();

        SmpDatabase db = SmpDatabase.open(context);
        try (Cursor cursor = ((SQLiteDatabase) db.database).query("card", new String[] {"mid"}, null, null, null, null, null)) {
            // Only expired01 and noperiod01 get a row; the non-JSON push and the long mid store
            // nothing.
            assertEquals(2, cursor.getCount());
        } finally {
            db.close();
        }
        assertNull(state(longMid));
        assertEquals(MarketingState.FAILED.name(), state("expired01"));
        assertTrue(hasFeedback(storedFeedback("expired01"), FeedbackEvent.CONSUME_FAIL));
        assertEquals(MarketingState.FAILED.name(), state("noperiod01"));
        assertTrue(hasFeedback(storedFeedback("noperiod01"), FeedbackEvent.WRONG_META_DATA));
        // A failed message has no display alarm, so firing one answers false.
        assertFalse(PushDevice.fireAlarm(displayAlarm("expired01")));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertNotNull(smpId);
    }
}
