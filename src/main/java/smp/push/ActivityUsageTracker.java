/*
 * Listens to activity lifecycle events to measure app usage and to record click feedback carried
 * in launch intents. Start and stop events adjust a count of started activities kept on the shared
 * AnalyticsDataManager instance. The first start opens an app session and may request a client
 * upload. The stop that brings the count to zero schedules a SAVE_APP_USAGE task with the app's
 * start time, its duration and any buffered per-activity records. Per-activity start times live in
 * two maps keyed by activity hash code, one holding wall-clock time and one holding
 * elapsedRealtime. Stops caused by configuration changes leave the count unchanged, so a rotation
 * does not end the session.
 */
package smp.push;

import smp.AnalyticsDataManager;
import smp.core.SmpHelper;
import util.ErrorLogger;
import push.PushRegistrationHandler;
import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;
import task.CommonTask;
import util.Logger2;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.marketing.FeedbackUtil;
import com.samsung.android.sdk.smp.marketing.MarketingMessage;
import com.samsung.android.sdk.smp.task.STask$CommonAction;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActivityUsageTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Logger2.debug("a", "onActivityCreated");
        if (activity != null) {
            // The returned object is discarded. The line only calls getInstance, and getClass()
            // throws NullPointerException if that call returned null.
            AnalyticsDataManager.getInstance(activity).getClass();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Logger2.debug("a", "onActivityDestroyed");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Logger2.debug("a", "onActivityStarted");
        if (activity != null) {
            AnalyticsDataManager analyticsDataManager = AnalyticsDataManager.getInstance(activity);
            // When unrestricted is false no usage is counted, but the feedback handling below
            // still runs.
            if (analyticsDataManager.unrestricted) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // isFirst is set by onActivityStopped when the stopping activity was changing
                // configuration. The start that follows clears the flag instead of incrementing
                // the count, so the recreated activity takes over the slot of the one that
                // stopped.
                if (!analyticsDataManager.isFirst) {
                    synchronized (analyticsDataManager) {
                        ++analyticsDataManager.refCount;
                    }
                    int i;
                    synchronized (analyticsDataManager) {
                        i = analyticsDataManager.refCount;
                    }
                    // The first started activity marks the start of an app session.
                    if (i == 1) {
                        Context applicationContext = activity.getApplicationContext();
                        OptInSettings optInSettings = OptInSettings.getInstance(applicationContext);
                        // appStartTime uses wall-clock time for the reported start.
                        // lastSessionTime uses elapsedRealtime, so the duration computed at the
                        // last stop is not shifted by wall-clock changes.
                        analyticsDataManager.appStartTime = currentTimeMillis;
                        analyticsDataManager.lastSessionTime = elapsedRealtime;
                        // Starts an empty buffer of per-activity records for the new app session.
                        analyticsDataManager.sessions = new JSONArray();
                        boolean z;
                        synchronized (optInSettings) {
                            z = optInSettings.getBoolean("tracking");
                        }
                        // isRegistered keeps the "tracking" opt-in for the whole session. It
                        // decides whether per-activity times are recorded here and turned into
                        // records in onActivityStopped.
                        analyticsDataManager.isRegistered = z;
                        optInSettings.setCounter(0);
                        // A client upload is requested only when the stored next upload time has
                        // passed and push registration exists.
                        if (System.currentTimeMillis() >= SmpHelper.getNextUploadTime(applicationContext) && PushRegistrationHandler.isRegistered(applicationContext)) {
                            Logger2.verbose("d", "upload clients when app starts");
                            SmpHelper.requestUploadClients(applicationContext, true);
                        }
                    }
                    if (analyticsDataManager.isRegistered) {
                        // Both maps are keyed by the activity's hash code, which lets the matching
                        // stop find the entries.
                        analyticsDataManager.callbacks.put(activity.hashCode(), currentTimeMillis);
                        analyticsDataManager.callbacksAlt.put(activity.hashCode(), elapsedRealtime);
                    }
                } else {
                    analyticsDataManager.isFirst = false;
                }
            }
            // Feedback handling runs on every start, whatever the usage-tracking flags above.
            Context applicationContext2 = activity.getApplicationContext();
            Intent intent = activity.getIntent();
            HashSet activeFeedbackIds = FeedbackUtil.activeFeedbackIds;
            if (applicationContext2 != null && intent != null) {
                String stringExtra = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH");
                // Only intents that carry a non-empty feedback path are handled.
                if (!TextUtils.isEmpty(stringExtra)) {
                    String stringExtra2 = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE");
                    String stringExtra3 = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_MID");
                    String stringExtra4 = intent.getStringExtra("com.samsung.android.sdk.smp.LINK_TYPE");
                    HashSet feedbackIds = FeedbackUtil.activeFeedbackIds;
                    // activeFeedbackIds is a static in-memory set, so each message id is handled
                    // once per process. A later start with the same intent, such as after
                    // recreation, only logs.
                    if (feedbackIds.contains(stringExtra3)) {
                        Logger2.logWithId("c", stringExtra3, "handleClickFeedbackIntent. click feedback is already generated. ignore this");
                    } else {
                        feedbackIds.add(stringExtra3);
                        Logger2.logWithId("c", stringExtra3, "handleClickFeedbackIntent. feedback path : " + stringExtra + ", sender:" + stringExtra2 + ", linkType:" + stringExtra4);
                        // When the sender package is this app, the message is marked gone and a
                        // CLICKED feedback is added directly.
                        if (applicationContext2.getPackageName().equals(stringExtra2)) {
                            MarketingMessage.setGone(applicationContext2, stringExtra3, true);
                            FeedbackUtil.addFeedback(applicationContext2, stringExtra3, FeedbackEvent.CLICKED, stringExtra4);
                        } else {
                            // Feedback sent by another package is stored and uploaded later.
                            if (TextUtils.isEmpty(stringExtra)) {
                                Logger2.error("c", "save external feedback fail. ");
                            } else {
                                SmpDatabase smpDatabase = SmpDatabase.open(applicationContext2);
                                if (smpDatabase == null) {
                                    Logger2.error("c", "save external feedback fail. dbHandler null");
                                } else {
                                    // Locking on the database object serializes this insert with
                                    // other code that locks the same object.
                                    synchronized (smpDatabase) {
                                        try {
                                            // Each row stores the path, a fail value of 0 and the
                                            // current time. The catch swallows any insert error,
                                            // so the close below still runs.
                                            ContentValues values = new ContentValues();
                                            values.put("path", stringExtra);
                                            values.put("fail", 0);
                                            values.put("timestamp", System.currentTimeMillis());
                                            ((SQLiteDatabase) smpDatabase.database).insert("externalfeedback", null, values);
                                        } catch (Exception e) {
                                            Logger2.error("a", "error while handling external feedback data. " + e.toString());
                                        }
                                    }
                                    smpDatabase.close();
                                }
                            }
                            // The upload task is scheduled even when the save failed or the
                            // database could not be opened.
                            SmpHelper.scheduleTask(applicationContext2.getApplicationContext(), new CommonTask(STask$CommonAction.UPLOAD_EXTERNAL_FEEDBACK, null));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Logger2.debug("a", "onActivityStopped");
        if (activity != null) {
            AnalyticsDataManager analyticsDataManager = AnalyticsDataManager.getInstance(activity);
            if (analyticsDataManager.unrestricted) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Context applicationContext = activity.getApplicationContext();
                // isFirst records whether this stop is part of a configuration change. When it is
                // true, counter keeps the hash of the first such activity, so the replacement's
                // stop can still find the start times.
                analyticsDataManager.isFirst = activity.isChangingConfigurations();
                if (analyticsDataManager.isFirst) {
                    // Only the first activity in a chain of configuration changes is kept, so
                    // repeated rotations still resolve to the original start entries.
                    if (analyticsDataManager.counter == 0) {
                        analyticsDataManager.counter = activity.hashCode();
                    }
                } else {
                    if (analyticsDataManager.isRegistered) {
                        try {
                            int hashCode = activity.hashCode();
                            // Example: activity A (hash 100) starts and is stored. A rotation
                            // stops it with counter set to 100. The recreated activity B (hash
                            // 200) starts without being stored. When B stops, the lookup for 200
                            // finds nothing and falls back to 100, giving A's start time.
                            Long valueOf = analyticsDataManager.callbacks.get(hashCode) != null ? (Long) analyticsDataManager.callbacks.get(hashCode) : (Long) analyticsDataManager.callbacks.get(analyticsDataManager.counter);
                            Long valueOf2 = analyticsDataManager.callbacksAlt.get(hashCode) != null ? (Long) analyticsDataManager.callbacksAlt.get(hashCode) : (Long) analyticsDataManager.callbacksAlt.get(analyticsDataManager.counter);
                            // A record is built only when both start times exist and the
                            // wall-clock one is positive.
                            if (valueOf2 != null && valueOf != null && valueOf.longValue() > 0) {
                                JSONObject jSONObject = new JSONObject();
                                // dts is the wall-clock start, dur is the elapsed milliseconds
                                // since the elapsedRealtime start, and id is the activity's simple
                                // class name.
                                jSONObject.put("dts", valueOf);
                                jSONObject.put("dur", elapsedRealtime - valueOf2.longValue());
                                jSONObject.put("id", activity.getClass().getSimpleName());
                                analyticsDataManager.sessions.put(jSONObject);
                                // Sessions are saved in batches of 25.
                                if (analyticsDataManager.sessions.length() >= 25) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sessions", analyticsDataManager.sessions.toString());
                                    bundle.putInt("session_count", analyticsDataManager.sessions.length());
                                    SmpHelper.scheduleTask(applicationContext, new CommonTask(STask$CommonAction.SAVE_APP_USAGE, bundle));
                                    // The buffer is replaced after scheduling, so the final stop
                                    // does not send the same records again.
                                    analyticsDataManager.sessions = new JSONArray();
                                }
                            }
                            analyticsDataManager.callbacks.remove(hashCode);
                            analyticsDataManager.callbacksAlt.remove(hashCode);
                        } catch (Exception e) {
                            ErrorLogger.logException(e, new StringBuilder("error while handling session. "), "d");
                        }
                        // counter is cleared after each tracked stop outside a configuration
                        // change, so a later fallback cannot reuse an old hash.
                        analyticsDataManager.counter = 0;
                    }
                    // The count drops for every stop outside a configuration change, whether or
                    // not tracking is enabled.
                    synchronized (analyticsDataManager) {
                        --analyticsDataManager.refCount;
                    }
                    int i;
                    synchronized (analyticsDataManager) {
                        i = analyticsDataManager.refCount;
                    }
                    // At zero the app session ends. For example, a first start at elapsedRealtime
                    // 10000 and a last stop at 70000 give an app_duration of 60000.
                    if (i <= 0) {
                        if (PushRegistrationHandler.isRegistered(applicationContext)) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putLong("app_start", analyticsDataManager.appStartTime);
                            bundle2.putLong("app_duration", elapsedRealtime - analyticsDataManager.lastSessionTime);
                            // Buffered records are attached only when tracking was on and at least
                            // one record is waiting. Otherwise the task carries just the start
                            // time and duration.
                            if (analyticsDataManager.isRegistered && analyticsDataManager.sessions.length() > 0) {
                                bundle2.putString("sessions", analyticsDataManager.sessions.toString());
                                bundle2.putInt("session_count", analyticsDataManager.sessions.length());
                            }
                            SmpHelper.scheduleTask(applicationContext, new CommonTask(STask$CommonAction.SAVE_APP_USAGE, bundle2));
                        }
                        // Session state is reset whether or not a task was scheduled, so without
                        // push registration the buffered records are dropped.
                        analyticsDataManager.sessions = new JSONArray();
                        analyticsDataManager.callbacks.clear();
                        analyticsDataManager.callbacksAlt.clear();
                        analyticsDataManager.appStartTime = 0;
                        analyticsDataManager.lastSessionTime = 0;
                    }
                }
            }
        }
    }
}
