/*
 * Records feedback events in the local database and decides how each one gets uploaded.
 * addFeedback rejects duplicates through shouldAddFeedback, stores the event, then acts on the
 * route chosen by getUploadType. sendExternalFeedbacks sends every queued external feedback path,
 * deletes the entries that are done, counts failures on the rest and schedules its own retry. Each
 * database read is wrapped in a lock on the SmpDatabase instance.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.network.NetworkHelper;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.task.STask$CommonAction;

import config.RetryTiming;
import smp.core.SmpHelper;
import data.ExternalFeedback;
import task.CommonTask;
import util.Logger2;
import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class FeedbackUtil {
    public static final HashSet activeFeedbackIds = new HashSet();

    /**
     * Stores one event for the id str, with str2 as an extra tag. It returns quietly when the
     * context, the id or the event is missing, or when the database cannot be opened.
     */
    public static void addFeedback(Context context, String str, FeedbackEvent feedbackEvent, String str2) {
        Logger2.info("c", str, "==== << " + feedbackEvent + " >> ====");
        if (context == null || TextUtils.isEmpty(str) || feedbackEvent == null) {
            Logger2.error("c", str, "fail to add feedback. invalid params");
            return;
        }
        SmpDatabase smpDatabaseOpen = SmpDatabase.open(context);
        if (smpDatabaseOpen == null) {
            Logger2.error("c", str, "fail to add feedback. db open fail.");
            return;
        }
        try {
            // Returning early for a duplicate still reaches the finally block, so the database is
            // always closed.
            if (!shouldAddFeedback(smpDatabaseOpen, str, feedbackEvent, str2)) {
                return;
            }
            // Upload work is started only when the insert reports success.
            if (smpDatabaseOpen.addFeedback(str, feedbackEvent, str2)) {
                // SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE matches no case, so that route starts
                // nothing here.
                switch (getUploadType(context, feedbackEvent, str)) {
                    case DISPERSION_IN_SMP_SERVICE:
                        SmpHelper.scheduleFeedback(context, str);
                        break;
                    case UPLOAD_NOW_IN_SMP_SERVICE:
                        SmpHelper.requestUploadClients(context, false);
                        break;
                }
            }
        } finally {
            smpDatabaseOpen.close();
        }
    }

    /**
     * Returns the number of rows in the externalfeedback table, or -1 when the database cannot be
     * opened.
     */
    public static int countExternalFeedback(Context context) {
        SmpDatabase smpDatabaseOpen = SmpDatabase.open(context);
        if (smpDatabaseOpen == null) {
            Logger2.error("c", "db open fail");
            return -1;
        }
        int iCountRows;
        // The count runs under the same instance lock that the other reads in this class use.
        synchronized (smpDatabaseOpen) {
            iCountRows = smpDatabaseOpen.countRows("externalfeedback", "countExternalFeedbackData");
        }
        smpDatabaseOpen.close();
        return iCountRows;
    }

    /**
     * The rules are checked in order. Click, button-click and ignore events always upload now.
     * Otherwise, when the id runs in the FCM service, CONSUMED with managerType "2" uploads now
     * and everything else waits for that service. Outside it, CONSUMED with positive randomMinutes
     * uploads now, and the rest is dispersed.
     */
    public static FeedbackManager.UploadType getUploadType(Context context, FeedbackEvent feedbackEvent, String str) {
        if (feedbackEvent == FeedbackEvent.CLICKED || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_1 || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_2 || feedbackEvent == FeedbackEvent.CLICKED_BUTTON_3 || feedbackEvent == FeedbackEvent.IGNORED) {
            Logger2.info("c", "user action fbid. upload type: UPLOAD_NOW_IN_SMP_SERVICE");
            return FeedbackManager.UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
        }
        // Any exception from the settings or marketing lookup falls back to dispersion rather than
        // failing the call.
        try {
            if (OptInSettings.getInstance(context).isRunningInFcmService(str)) {
                if (feedbackEvent == FeedbackEvent.CONSUMED && "2".equals(MarketingManager.getMarketing(context, str).managerType)) {
                    Logger2.info("c", "popup and fbid is CONSUMED. upload type: UPLOAD_NOW_IN_SMP_SERVICE");
                    return FeedbackManager.UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
                }
                Logger2.info("c", "running in fcm service. upload type: SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE");
                return FeedbackManager.UploadType.SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE;
            }
            // Example: CONSUMED with randomMinutes 5 uploads now, while randomMinutes 0 falls
            // through to dispersion.
            if (feedbackEvent == FeedbackEvent.CONSUMED && MarketingManager.getMarketing(context, str).randomMinutes > 0) {
                Logger2.info("c", "random is over 0 and fbid is CONSUMED. upload type: UPLOAD_NOW_IN_SMP_SERVICE");
                return FeedbackManager.UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
            }
            Logger2.info("c", "upload type: DISPERSION_IN_SMP_SERVICE");
            return FeedbackManager.UploadType.DISPERSION_IN_SMP_SERVICE;
        } catch (Exception e) {
            Logger2.error("c", e.toString());
            Logger2.info("c", "default upload type: DISPERSION_IN_SMP_SERVICE");
            return FeedbackManager.UploadType.DISPERSION_IN_SMP_SERVICE;
        }
    }

    /**
     * Returns false when the new event repeats the last stored one for the id, or when an
     * app_update or reboot feedback was already flagged. Otherwise it returns true.
     */
    public static boolean shouldAddFeedback(SmpDatabase smpDatabase, String str, FeedbackEvent feedbackEvent, String str2) {
        FeedbackEvent feedbackEventFromInt;
        synchronized (smpDatabase) {
            // A result of -1 is treated as no stored event. It maps to null, so the equality check
            // below fails and the event is allowed.
            int iQueryInt = smpDatabase.queryInt("feedback", "lfbid", str, "error while handling feedback.");
            if (iQueryInt == -1) {
                feedbackEventFromInt = null;
            } else {
                feedbackEventFromInt = FeedbackEvent.fromInt(iQueryInt);
            }
        }
        // Clicks, button clicks, SYSTEM_EVENT_RECEIVED and CLIENT_DEBUG may repeat. Example:
        // CONSUMED after CONSUMED is rejected, while CLICKED after CLICKED is kept.
        if (feedbackEvent.equals(feedbackEventFromInt) && feedbackEvent != FeedbackEvent.CLICKED && feedbackEvent != FeedbackEvent.CLICKED_BUTTON_1 && feedbackEvent != FeedbackEvent.CLICKED_BUTTON_2 && feedbackEvent != FeedbackEvent.CLICKED_BUTTON_3 && feedbackEvent != FeedbackEvent.SYSTEM_EVENT_RECEIVED && feedbackEvent != FeedbackEvent.CLIENT_DEBUG) {
            Logger2.info("c", str, "the feedback " + feedbackEvent + " is already added");
            return false;
        }
        // These flag checks run only for the two tags. Any other tag, including null, skips them.
        if ("app_update".equals(str2)) {
            boolean added;
            synchronized (smpDatabase) {
                added = smpDatabase.isFlagSet("feedback", "appupdateadded", str);
            }
            if (added) {
                Logger2.info("c", str, "app update feedback is already added");
                return false;
            }
        }
        if ("reboot".equals(str2)) {
            boolean added;
            synchronized (smpDatabase) {
                added = smpDatabase.isFlagSet("feedback", "rebootadded", str);
            }
            if (added) {
                Logger2.info("c", str, "reboot feedback is already added");
                return false;
            }
        }
        return true;
    }

    /**
     * Each queued path is sent once per call. An entry is deleted on success, on a 4xx code, or
     * once its fail count passes five. Otherwise its count is raised and a later retry is queued.
     */
    public static void sendExternalFeedbacks(Context context) {
        if (context == null) {
            Logger2.error("c", "send external feedbacks fail. context null");
            return;
        }
        SmpDatabase smpDatabase = SmpDatabase.open(context);
        if (smpDatabase == null) {
            Logger2.error("c", "db open fail");
            return;
        }
        ArrayList feedbacks;
        // All rows are copied into memory under the lock first, so the network calls below run
        // without holding it. Only the path of each row is kept.
        synchronized (smpDatabase) {
            feedbacks = new ArrayList();
            Cursor cursor = null;
            try {
                cursor = ((SQLiteDatabase) smpDatabase.database).query("externalfeedback", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    cursor.getInt(cursor.getColumnIndex("fail"));
                    cursor.getLong(cursor.getColumnIndex("timestamp"));
                    feedbacks.add(new ExternalFeedback(path));
                }
            } catch (Exception e) {
                Logger2.error("a", "get external feedback error. " + e.toString());
            } finally {
                SmpDatabase.closeCursor(cursor);
            }
        }
        int failCount = 0;
        for (int i = 0; i < feedbacks.size(); i++) {
            String path = ((ExternalFeedback) feedbacks.get(i)).path;
            // Each entry is sent as its own request, passing 60 as the last argument.
            NetworkResult result = NetworkHelper.sendRequest(context, new ExternalFeedbackRequest(path), 60);
            if (result.success) {
                smpDatabase.removeExternalFeedback(path);
            } else if (result.code >= 400 && result.code < 500) {
                // Client errors are not retried.
                smpDatabase.removeExternalFeedback(path);
            } else {
                // -1 stands for a row whose count could not be read, which makes the new count 0.
                int previousFailCount = -1;
                synchronized (smpDatabase) {
                    Cursor cursor = null;
                    try {
                        cursor = ((SQLiteDatabase) smpDatabase.database).query("externalfeedback", new String[]{"fail"}, "path=?", new String[]{path}, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            previousFailCount = cursor.getInt(0);
                        }
                    } catch (Exception e) {
                        Logger2.error("a", "error while handling external feedback." + e.toString());
                    } finally {
                        SmpDatabase.closeCursor(cursor);
                    }
                }
                // Example: a stored fail count of 2 becomes 3 and is written back before the limit
                // check.
                int newFailCount = previousFailCount + 1;
                synchronized (smpDatabase) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("fail", Integer.valueOf(newFailCount));
                        ((SQLiteDatabase) smpDatabase.database).update("externalfeedback", values, "path = ?", new String[]{path});
                    } catch (Exception e) {
                        Logger2.error("a", "error while handling external feedback. " + e.toString());
                    }
                }
                // Give up on an entry after more than five failed attempts.
                if (newFailCount > 5) {
                    smpDatabase.removeExternalFeedback(path);
                }
                // failCount holds the new count of the last entry that failed in this pass, and it
                // drives the retry decision below.
                failCount = newFailCount;
            }
        }
        // A retry is queued only for counts 1 to 5. Counts up to 3 use shortRetryDelay, and 4 or 5
        // use longRetryDelay. Example: count 4 fires at the current time plus longRetryDelay.
        if (failCount > 0 && failCount <= 5) {
            long triggerTime = System.currentTimeMillis() + (failCount <= 3 ? RetryTiming.shortRetryDelay : RetryTiming.longRetryDelay);
            SmpHelper.scheduleTask(context, new CommonTask(STask$CommonAction.UPLOAD_EXTERNAL_FEEDBACK, null), triggerTime, 1);
        }
        smpDatabase.close();
    }
}
