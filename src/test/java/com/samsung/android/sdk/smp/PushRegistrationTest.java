/*
 * Drives the push SDK's initialization against a local push marketing server and checks what that
 * server receives. setUp starts a new server and stores its URL as the SDK's base URL. Each test
 * then dispatches the INITIALIZE common task and lets PushDevice run the queued services, so
 * registration and upload finish before the assertions read the server's records by the SMP id. A
 * country-code system property selects the regional path, and tearDown closes the server so each
 * test starts with an empty record.
 */
package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cloud.PushMarketingServer;

import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.sdk.smp.task.STask$CommonAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import testing.AppRunner;

import java.time.Duration;
import java.util.List;

import app.marketing2.OptInSettings;
import com.samsung.android.scpm.app.dev.ManageActivity;
import smp.core.SmpHelper;
import task.CommonTask;
import testing.Host;
import testing.PushDevice;

@RunWith(AppRunner.class)
public class PushRegistrationTest {
    /**
     * A new server per test instance; the SMP ids it issued and the uploads it recorded are what
     * the assertions read.
     */
    private final PushMarketingServer server = new PushMarketingServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Set before init runs because the country is read from this property; KR is the default
        // case that the Hong Kong test overrides.
        System.setProperty("ro.csc.countryiso_code", "KR");
        context = Host.context();
        String url = server.start();
        // Must be stored before INITIALIZE is dispatched so the SDK's requests reach this server.
        OptInSettings.getInstance(context).putString("baseUrl", url);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The SDK's init registers with FCM and uploads the token to the push server. */
    @Test
    public void registrationSendsTheTokenToThePushServer() throws Exception {
        SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.INITIALIZE, null));
        // The dispatch only queues work; until the services run, nothing has reached the server.
        PushDevice.runServices();

        OptInSettings settings = OptInSettings.getInstance(context);
        String smpId = settings.getSmpId();
        assertTrue(server.issued(smpId));
        List<JSONObject> uploads = server.uploads(smpId);
        // Init uploads exactly once, so there is exactly one upload to inspect.
        assertEquals(1, uploads.size());
        JSONObject basic = uploads.get(0).getJSONObject("basic");
        // The uploaded pid must equal the token FCM hands out, so the expected value is read back
        // from FirebaseMessaging itself.
        assertEquals(FirebaseMessaging.getInstance().blockingGetToken(), basic.getString("pid"));
        assertEquals("fcm", basic.getString("ptype"));
        assertTrue(settings.getFirstUploadTime() > 0);
    }

    /** In Hong Kong the push mode is FCM first unless set otherwise, and the init registers with FCM. */
    @Test
    public void hongKongRegistersWithFcmFirst() throws Exception {
        // Overrides the KR from setUp, and must come before INITIALIZE because init is what picks
        // the push mode.
        System.setProperty("ro.csc.countryiso_code", "HK");
        SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.INITIALIZE, null));
        PushDevice.runServices();

        JSONObject basic = server.uploads(OptInSettings.getInstance(context).getSmpId()).get(0).getJSONObject("basic");
        assertEquals("fcm", basic.getString("ptype"));
    }

    /**
     * An activity of the app opened and closed leaves an app start and a session, which the next
     * client upload (at the next app start, as the server's upload period allows) carries.
     */
    @Test
    public void appUsageGoesUpWithTheNextUpload() throws Exception {
        // With sessions on and uploadperiod 0, the very next app start uploads again instead of
        // waiting out a period.
        server.configure(new JSONObject().put("session", true).put("uploadperiod", 0));
        SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.INITIALIZE, null));
        PushDevice.runServices();

        ActivityController<ManageActivity> screen = Robolectric.buildActivity(ManageActivity.class).setup();
        PushDevice.runServices();
        // Advancing the clock 5 seconds before the screen closes gives both the app start and the
        // session a duration of at least 5000 ms, which the assertions check.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        screen.pause().stop().destroy();
        // Runs the jobs that closing the activity scheduled, before the next app start.
        PushDevice.runJobs();
        // A second app start is what triggers the upload that carries the recorded usage.
        Robolectric.buildActivity(ManageActivity.class).setup();
        PushDevice.runServices();

        List<JSONObject> uploads = server.uploads(OptInSettings.getInstance(context).getSmpId());
        // The last upload is taken because the init upload comes first in the list.
        JSONObject last = uploads.get(uploads.size() - 1);
        assertTrue(last.getJSONArray("appstart").getJSONObject(0).getLong("dur") >= 5000);
        JSONObject session = last.getJSONArray("session").getJSONObject(0);
        assertEquals("ManageActivity", session.getString("id"));
        assertTrue(session.getLong("dur") >= 5000);
    }
}
