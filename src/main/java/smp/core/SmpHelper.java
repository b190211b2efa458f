/*
 * Declares what each push server request supplies (address, method, gzip flag, JSON body) and
 * holds the static plumbing the SDK shares. Settings lookups give the base url, the staging flag,
 * the smp id and the upload schedule. A CommonTask is turned into a bundle with toBundle and then
 * either started at once in SmpService, enqueued as a job to SmpJobService, or armed as an alarm
 * broadcast to SmpReceiver. The alarm's PendingIntent is keyed by the task id, which lets a later
 * schedule replace it and cancel find it. The static wakeLock is shared state that releaseLock
 * clears.
 */
package smp.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpJobService;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.SmpService;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.task.STask$CommonAction;

import org.json.JSONObject;

import java.util.Random;

import app.marketing2.OptInSettings;
import config.Config;
import task.CommonTask;
import util.Logger2;

/**
 * A request to the push server (its address, HTTP method, whether the body is gzipped, and the
 * body), and the SDK's task plumbing: tasks run now in SmpService, later by an alarm to
 * SmpReceiver, or queued to SmpJobService.
 */
public abstract class SmpHelper {
    /** Held while a real-time marketing message is handled in the FCM service. */
    public static PowerManager.WakeLock wakeLock;

    /** The request's address; null when the base url is not known yet. */
    public abstract String getAppId(Context context);

    /** The Volley method: 0 GET, 1 POST. */
    public abstract int getStatusCode();

    /** Whether the body is sent gzipped. */
    public abstract boolean isSupported();

    public abstract JSONObject toJson() throws InternalException.InvalidDataException;

    public static String getBaseUrl(Context context) {
        OptInSettings settings = OptInSettings.getInstance(context);
        // Synchronizing on the shared settings instance matches the other blocks that read or
        // write it, such as sendInitBroadcastOnce.
        synchronized (settings) {
            return settings.getString("baseUrl", null);
        }
    }

    /** baseUrl/v3/applications, or null without a base url. */
    public static Uri getApplicationsUri(Context context) {
        String baseUrl = getBaseUrl(context);
        // isEmpty treats both null and the empty string as no base url, so callers such as
        // AckRequest.getAppId get null rather than a relative uri.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        // appendPath adds the segments after any path the base url already has, giving
        // <baseUrl>/v3/applications.
        return Uri.parse(baseUrl).buildUpon().appendPath("v3").appendPath("applications").build();
    }

    public static boolean isSdkServerStg(Context context) {
        OptInSettings settings = OptInSettings.getInstance(context);
        synchronized (settings) {
            return settings.getBoolean("stg");
        }
    }

    public static boolean hasSmpId(Context context) {
        return !TextUtils.isEmpty(OptInSettings.getInstance(context).getSmpId());
    }

    /** The last upload plus the upload period the server set (a day when it set none). */
    public static long getNextUploadTime(Context context) {
        OptInSettings settings = OptInSettings.getInstance(context);
        synchronized (settings) {
            // e.g. a last upload at time T with no stored uploadDelay gives T plus Config.DAY;
            // with no upload ever recorded the sum starts from 0, so the time is already past and
            // the upload is due at once.
            return settings.getLong("last_upload_complete_time", 0L) + settings.getLong("uploadDelay", Config.DAY);
        }
    }

    /** Runs the task now, in SmpService. */
    public static void dispatchService(Context context, CommonTask task) {
        // Bad arguments are logged and dropped instead of thrown, so callers do not have to check
        // them first.
        if (context == null || task == null) {
            Logger2.error("d", "fail to run task. invalid params");
            return;
        }
        Intent intent = new Intent(context, SmpService.class);
        intent.putExtras(task.toBundle());
        try {
            // startService can throw, for example when the platform refuses a background service
            // start; that failure is only logged, and the task does not run.
            context.startService(intent);
        } catch (Exception e) {
            Logger2.error("d", "fail to run task. " + e);
        }
    }

    /** Queues the task to SmpJobService, which runs queued work in turn. */
    public static void scheduleTask(Context context, CommonTask task) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job id is the task id, and an override deadline of 0 lets the job run without
        // waiting on constraints. enqueue adds the bundle as a work item, so work enqueued under
        // the same id is queued in turn to the same job.
        JobInfo job = new JobInfo.Builder(task.getId(), new ComponentName(context, SmpJobService.class)).setOverrideDeadline(0).build();
        scheduler.enqueue(job, new JobWorkItem(new Intent().putExtras(task.toBundle())));
    }

    private static PendingIntent alarmIntent(Context context, CommonTask task) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.TASK_ALARM");
        intent.putExtras(task.toBundle());
        // The request code is the task id and FLAG_UPDATE_CURRENT replaces the extras, so a task
        // has one PendingIntent per id. Matching ignores extras, so a second schedule replaces the
        // first alarm rather than adding one.
        return PendingIntent.getBroadcast(context, task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Runs the task at triggerTime through an alarm. Type 0 is exact when the app may set exact
     * alarms, and runs in idle too; any other type is one the system may batch. A task set again replaces its earlier alarm.
     */
    public static void scheduleTask(Context context, CommonTask task, long triggerTime, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = alarmIntent(context, task);
        // canScheduleExactAlarms is checked first because setExactAndAllowWhileIdle throws
        // SecurityException without the exact alarm permission; the inexact while-idle call is the
        // fallback for type 0.
        if (type == 0 && alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else if (type == 0) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else {
            // Plain set may be deferred while the device is idle and batched with other alarms.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        }
    }

    public static void cancel(Context context, CommonTask task) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent is rebuilt from the same action, receiver and task id, so it matches
        // the one scheduleTask armed even though its extras are new.
        alarmManager.cancel(alarmIntent(context, task));
    }

    /** Uploads the client data (registration, feedback) now. */
    public static void requestUploadClients(Context context, boolean isAppStart) {
        Bundle data = new Bundle();
        data.putBoolean("is_app_start", isAppStart);
        dispatchService(context, new CommonTask(STask$CommonAction.UPLOAD_CLIENTS, data));
    }

    public static void scheduleUploadAlarm(Context context, long triggerTime) {
        // Type 1 makes the upload alarm inexact, and the task carries no data bundle.
        scheduleTask(context, new CommonTask(STask$CommonAction.UPLOAD_CLIENTS, null), triggerTime, 1);
    }

    /** Feedback that needs no hurry is uploaded at a random time within the next hour. */
    public static void scheduleFeedback(Context context, String mid) {
        // A whole number of seconds below HOUR/SECOND is drawn and scaled back by SECOND, e.g. a
        // draw of 120 gives 120 seconds of delay.
        long delay = (long) new Random().nextInt((int) (Config.HOUR / Config.SECOND)) * Config.SECOND;
        Logger2.debug("d", mid, "upload feedback in " + delay / Config.SECOND + "s");
        // All feedback shares the one upload alarm, so a later call replaces a pending one instead
        // of adding a second upload.
        scheduleUploadAlarm(context, System.currentTimeMillis() + delay);
    }

    /**
     * The class lock stops two callers from both passing the isHeld check; clearing the field
     * leaves no stale lock for the next handler.
     */
    public static synchronized void releaseLock(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
