/*
 * Keeps marketing messages, keyed by mid, in the "card" table and a shared in-memory cache, and
 * drives each message through its life: insertion from a push payload, parsing and caching,
 * resuming interrupted work, feedback, overdue cleanup and removal of the notification, pending
 * tasks and resource files. handleMessage inserts a card and dispatches a BASIC "deliver" task.
 * getMarketing and loadMarketing turn card rows into MarketingMessage objects through
 * marketingCache. On boot or app update, handleDisplayedMarketings runs doIncompleteRequest,
 * deleteOverdueMarketings and deleteUnusedResources in that order. Most methods open their own
 * SmpDatabase, lock on it around queries and close it before returning.
 */
package com.samsung.android.sdk.smp.marketing;

import preferences.PushPreferences;
import preference.MessageData;

import app.marketing.util.MarketingTask;
import app.marketing.util.MarketingUtils;
import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;
import config.Config;
import config.RetryTiming;
import util.DeviceStateUtils;
import util.Logger2;
import task.CommonTask;
import notify.NotificationHelper;
import smp.core.SmpHelper;
import smp.handler.ErrorReporter;
import kotlin.reflect.full.a_2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.exception.InternalException.DBException;
import com.samsung.android.sdk.smp.common.exception.InternalException.DisplayErrorDueToDoNotDisturbTimeException;
import com.samsung.android.sdk.smp.common.exception.InternalException.InvalidArgumentException;
import com.samsung.android.sdk.smp.common.exception.InternalException.InvalidReferrerException;
import com.samsung.android.sdk.smp.common.exception.InternalException.NotSupportedTypeException;
import com.samsung.android.sdk.smp.common.exception.InternalException.WrongMarketingDataException;
import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MarketingManager.
 */
public abstract class MarketingManager {

    /**
     * Parsed messages per mid, filled only by loadMarketing and emptied per mid only by
     * clearMarketing; getMarketing returns a cached entry without touching the database, so a
     * cached message stays in use until clearMarketing removes it.
     */
    public static final HashMap marketingCache = new HashMap();

    /**
     * Wall-clock millis of the last doIncompleteRequest pass that got past its interval check;
     * starting at 0, the first call in a process passes whenever the current time exceeds the
     * interval.
     */
    public static long lastIncompleteRequestTime;

    /**
     * Cancels the three per-mid task kinds scheduled from this class, built with a null bundle;
     * clearMarketing calls this before deleting the card so no pending task runs for a removed
     * mid.
     */
    public static void cancelTasks(Context context, String mid) {
        SmpHelper.cancel(context, new MarketingTask(STask$MarketingAction.BASIC, null, mid));
        SmpHelper.cancel(context, new MarketingTask(STask$MarketingAction.CLEAR, null, mid));
        SmpHelper.cancel(context, new MarketingTask(STask$MarketingAction.CHECK_NOTIFICATION_CLEARED, null, mid));
    }

    /**
     * Polls whether a displayed message's notification is still shown: while it is visible the
     * check reschedules itself after RetryTiming.notificationCheckMillis, and once it is gone the
     * message is marked gone and CLICKED feedback is recorded, which ends the chain because
     * nothing is rescheduled.
     */
    public static void checkNotificationCleared(Context context, String mid) {
        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null)
        {
            Logger2.error("l", mid, "db open fail");
            return;
        }
        MarketingState state = dh.getMarketingState(mid);
        
        // Any state other than DISPLAYED also stops the polling chain, since this branch schedules
        // nothing.
        if (! MarketingState.DISPLAYED.equals(state))
        {
            Logger2.warning("l", mid, "checkNotificationCleared. not displayed state. ignore this");
            dh.close();
            return;
        }
        
        // The visibility check uses the notification id stored for this mid in the card table.
        boolean exist = DeviceStateUtils.isNotificationVisible(context, dh.getNotificationId(mid));
        if (exist)
        {
            Logger2.debug("l", mid, "checkNotificationCleared. notification is visible");
            SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.CHECK_NOTIFICATION_CLEARED, null, mid),
                    System.currentTimeMillis() + RetryTiming.notificationCheckMillis, 0);
        }
        else
        {
            Logger2.debug("l", mid, "checkNotificationCleared. notification is cleared. generate click feedback");
            // The dismissal is marked gone first and then reported with the CLICKED feedback
            // event.
            MarketingMessage.setGone(context, mid, true);
            FeedbackUtil.addFeedback(context, mid, FeedbackEvent.CLICKED, null);
        }
        
        dh.close();
    }

    /**
     * Clear marketing.
     * 
     * @param context
     *            the context
     */
    public static boolean clearMarketing(Context context, String mid) {
        // Returns false for a null context or empty mid, a failed database open, or a displayed
        // message that cannot be loaded; returns true both after deleting and when no card exists
        // for the mid, which lets insertMarketing treat an absent card as already cleared.
        if (context == null || TextUtils.isEmpty(mid))
        {
            Logger2.error("l", mid, "fail to clear data. invalid params");
            return false;
        }

        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null)
        {
            Logger2.error("l", mid, "fail to clear data. db open fail");
            return false;
        }
        
        try
        {
            if (dh.hasMarketing(mid))
            {
                MarketingState state = dh.getMarketingState(mid);
                if (MarketingState.DISPLAYED.equals(state))
                {
                    MarketingMessage msg;
                    try {
                        // getMarketing supplies managerType, which selects the NotificationHelper;
                        // a stored display id of 0 or below skips clearDisplay but deletion still
                        // goes on.
                        msg = getMarketing(context, mid);
                        NotificationHelper manager = NotificationHelper.fromCode(msg.managerType);
                        int did = dh.getNotificationId(mid);
                        if (manager != null && did > 0) {
                            manager.clearDisplay(context, did);
                        }
                    }
                    catch (Exception e)
                    {
                        // Returning here leaves the card, tasks, resource file and cache entry in
                        // place; the finally block still closes the handle.
                        Logger2.error("l", "fail to clear data. " + e);
                        return false;
                    }
                }
                // Tasks are cancelled before the row is removed, and the cache entry goes last so
                // a later getMarketing reads the database again instead of a stale object.
                cancelTasks(context, mid);
                Logger2.deleteFile(ErrorReporter.getResourcePath(context, mid));
                dh.removeCard(mid);
                marketingCache.remove(mid);
                Logger2.info("l", mid, "successfully delete all related data");
            }
            // success
            return true; 
        }
        finally
        {
            dh.close();
        }
    }

    /**
     * Delete all overdated messages
     * 
     * @param context
     *            the context
     */
    public static void deleteOverdueMarketings(Context context) {
        // Reads every mid first, then handles only overdue ones by state: displayed messages lose
        // their notification and keep the card a little longer, incomplete ones are marked failed
        // with a cause and also kept, and all other states are deleted through clearMarketing.
        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null) {
            return;
        }

        ArrayList list;
        // Only the query runs under the handle's lock; the loop runs after it is released.
        synchronized (dh) {
            list = new ArrayList();
            Cursor cursor = null;
            try {
                SQLiteDatabase db = (SQLiteDatabase)dh.database;
                cursor = db.query("card", new String[] { "mid" }, null, null, null, null, null);

                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            } catch (Exception e) {
                Logger2.error("a", "db error. " + e.toString());
            } finally {
                SmpDatabase.closeCursor(cursor);
            }
        }

        int len = list.size();
        for (int i = 0; i < len; i++) {
            String mid = (String)list.get(i);
            try {
                // invalid parameters exception might be occurred.

                if (!isOverdue(context, mid)) {
                    // If mid is not overdue, skip it.
                    continue;
                }
            } catch (InvalidArgumentException e) {
                Logger2.error("l", mid, "fail to delete overdated marketings:" + e.getMessage());
                continue;
            }
            
            
            MarketingState state = dh.getMarketingState(mid);

            if (MarketingState.DISPLAYED.equals(state))
            {
                MarketingMessage msg;
                // A displayed card whose message cannot be loaded is left untouched on this pass.
                try {
                    msg = getMarketing(context, mid);
                } catch (Exception e) {
                    // Invalid MID
                    continue;
                }
                Logger2.info("l", mid, "overdated but delete later to send feedback");
                msg.clear(context);
                // Rewriting mrt pushes the overdue point to now plus feedbackDelayMillis: with
                // overdueMillis 1000, feedbackDelayMillis 100 and now 5000, mrt becomes 4100 and
                // isOverdue turns true again at 5100, unless the message start time is later; a
                // later pass then treats the card by its state at that time.
                long delTime = System.currentTimeMillis() - RetryTiming.overdueMillis + Config.feedbackDelayMillis;
                synchronized (dh) {
                    dh.updateCardValue(delTime, "mrt", mid);
                }
                
            }
            else if (MarketingState.INCOMP_GET_STATUS_API.equals(state) ||
                    MarketingState.INCOMP_RESOURCE.equals(state) ||
                    MarketingState.INCOMP_DISPLAY.equals(state))
            {
                Logger2.info("l", mid, "overdated but delete later to send feedback");
                // The failure cause is chosen in order: power saving mode first, then data saver
                // mode, else CONSUME_FAIL.
                if (DeviceStateUtils.isPowerSavingMode(context))
                {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.POWER_SAVING_MODE, null);
                }
                else if (DeviceStateUtils.isDataSaverMode(context))
                {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.DATA_SAVER_MODE, null);
                }
                else
                {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.CONSUME_FAIL, null);
                }
                // Same delayed deletion as for displayed cards, giving the failure feedback time
                // before the card is removed.
                long delTime = System.currentTimeMillis() - RetryTiming.overdueMillis + Config.feedbackDelayMillis;
                synchronized (dh) {
                    dh.updateCardValue(delTime, "mrt", mid);
                }
            }
            else
            {
                // Every state not matched above, FAILED included, is removed at once with its
                // notification, tasks and resource file.
                clearMarketing(context, mid);
            }
        }
        dh.close();
    }

    public static void deleteUnusedResources(Context context)
    {
        // Deletes each entry of the app files directory "ppmt" whose name is not a stored mid; it
        // returns quietly if the context is null, the directory is missing or unreadable, or the
        // database cannot be opened.
        if (context == null)
        {
            return;
        }
        String targetDirPath = context.getApplicationContext().getFilesDir().getPath() + "/ppmt";
        File targetDirFile = new File(targetDirPath);
        if (! targetDirFile.exists())
        {
            return;
        }
        File[] targets = targetDirFile.listFiles();
        if (targets == null)
        {
            return;
        }
        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null) {
            return;
        }
        for (File afile : targets)
        {
            // The entry name is compared to mids as is, so with entries "m1" and "m2" and only
            // "m1" stored, "ppmt/m2" is deleted whether it is a file or a directory.
            if (! dh.hasMarketing(afile.getName()))
            {
                Logger2.info("l", "delete unused resource[" + afile.getPath() + "]");
                Logger2.deleteFile(targetDirPath + "/" + afile.getName());
            }
        }
        dh.close();
    }

    /**
     * Handle incomplete requests.
     * 
     * @param context
     *            the context
     */

    public static void doIncompleteRequest(Context context) {
        // Throttled by Config.incompleteRequestIntervalMillis, then loads every mid with its state
        // and resumes each interrupted step; real-time messages still registered as running are
        // skipped.
        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null) {
            Logger2.error("l", "doIncompleteRequest. dbHandler null");
            return;
        }
     
        long prevRequestTime = MarketingManager.lastIncompleteRequestTime;
        long curRequestTime = System.currentTimeMillis();
        

        // Too short time to perform this work
        if (Config.incompleteRequestIntervalMillis > curRequestTime - prevRequestTime) {
            Logger2.debug("l", "doIncompleteRequest. execution time is too short");
            dh.close();

            return;
        }

        // Save the last request time
        MarketingManager.lastIncompleteRequestTime = curRequestTime;

        HashMap map;
        synchronized (dh) {
            map = new HashMap();
            Cursor cursor = null;
            try {
                SQLiteDatabase db = (SQLiteDatabase)dh.database;
                cursor = db.query("card", new String[] { "mid", "state" }, null, null, null, null, null);

                while (cursor.moveToNext()) {
                    String mid = cursor.getString(0);
                    String state = cursor.getString(1);
                    // Rows with a null mid or state are skipped; the converted state is stored
                    // without further checks.
                    if (null != mid && null != state)
                    {
                        map.put(mid, MarketingState.fromString(state));
                    }
                }
            } catch (Exception e) {
                Logger2.error("a", e.toString());
            } finally {
                SmpDatabase.closeCursor(cursor);
            }
        }

        for (Map.Entry<String, MarketingState> entry : (Set<Map.Entry<String, MarketingState>>)map.entrySet()) {
            String mid = entry.getKey();
            
            // Mids registered by handleMessage for real-time handling are left to that flow until
            // finishRealTimeMarketing removes them.
            if (OptInSettings.getInstance(context).isRunning(mid))
            {
                Logger2.debug("l", "doIncompleteRequest. skip " + mid + ". It is already running in FcmService");
                continue;
            }
            
            MarketingState state = entry.getValue();
            if (MarketingState.INCOMP_GET_STATUS_API.equals(state) ||
                    MarketingState.INCOMP_RESOURCE.equals(state) ||
                    MarketingState.INCOMP_DISPLAY.equals(state) ||
                    MarketingState.DISPLAYED.equals(state))
            {
                try {
                    Logger2.debug("l", mid, "Incomplete Request. state:" + state);

                    
                    // Loading failures map to markFailed with the same feedback
                    // handleMarketingError uses for these exception types; exceptions not caught
                    // here propagate and abort the rest of the loop, leaving the handle open.
                    MarketingMessage msg = getMarketing(context, mid);
                    // Per state: a status check waits for screen-on and a status call, a missing
                    // resource gets an immediate BASIC task with sub action "download_res", a
                    // pending display waits for screen-on and display, and a displayed message is
                    // cleared only once its end time has passed.
                    if (MarketingState.INCOMP_GET_STATUS_API.equals(state)) {
                        msg.scheduleScreenOn(context);                        
                        msg.scheduleStatusCheck(context);
                    } else if (MarketingState.INCOMP_RESOURCE.equals(state)) {
                        Bundle data = new Bundle();
                        data.putString("marketing_sub_action", "download_res");
                        SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.BASIC, data, mid),
                                System.currentTimeMillis(), 0);
                    } else if (MarketingState.INCOMP_DISPLAY.equals(state)) {
                        msg.scheduleScreenOn(context);                        
                        msg.scheduleDisplay(context);
                    }
                    else if (msg.getEndTime() <= System.currentTimeMillis()) { // Displayed
                                                                               // but overdated
                         msg.clear(context);
                    }
                } catch (DBException e) {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR,
                            "dberror");
                } catch (InvalidArgumentException e) {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
                } catch (NotSupportedTypeException e) {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.UNSUPPORTED_TYPE, null);
                } catch (WrongMarketingDataException e) {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.WRONG_META_DATA, null);
                } catch (DisplayErrorDueToDoNotDisturbTimeException e) {
                    MarketingMessage.markFailed(context, mid, FeedbackEvent.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
                }
            }
        }
        dh.close();
    }

    public static void finishRealTimeMarketing(Context context, String mid) {
        // Undoes the real-time setup from handleMessage: releases the SmpHelper lock, resets the
        // retry count and removes the mid from the running set.
        Logger2.debug("l", mid, "finish real time marketing");        
        SmpHelper.releaseLock(context);
        OptInSettings preference = OptInSettings.getInstance(context);
        int count = preference.getRunningCount(); 
        // The count is read before this mid is removed, so it still includes it: 1 means only this
        // message runs and the complementary event can be cancelled, while 2 or more keep it for
        // the others.
        if (count > 1)
        {
            Logger2.debug("l", mid, "multiple real-time marketings are running. do not cancel FCM_SERVICE_COMPLEMENTARY_EVENT alarm");
        }
        else
        {
            SmpHelper.cancel(context, new CommonTask(STask$CommonAction.FCM_SERVICE_COMPLEMENTARY_EVENT, null));
        }
        // The same preference object is used as PushPreferences to reset "fcm_service_retry_count"
        // to 0, matching the reset done when real-time handling starts.
        PushPreferences opt = OptInSettings.getInstance(context);
        synchronized (opt) {
            opt.putInt(0, "fcm_service_retry_count");
        }
        synchronized (preference) {
            if (TextUtils.isEmpty("running_realtime_mid_in_fcmservice")) {
                Logger2.error("C", "removeStringSet error. key null");
            } else {
                preference.removeRunning(mid);
            }
        }
    }

    public static MarketingMessage getMarketing(Context context, String mid)
            throws DBException, DisplayErrorDueToDoNotDisturbTimeException,
            InvalidArgumentException, NotSupportedTypeException, WrongMarketingDataException {
        // Returns the cached message, or builds one from the card's "msgtype" and "data" columns
        // (read as "" when absent) and its notification id through loadMarketing, which also
        // caches it; throws InvalidArgumentException on bad input and DBException when the
        // database cannot be opened.
        if (context == null || TextUtils.isEmpty(mid)) {
            Logger2.error("l", mid, "fail to get marketing. invalid params");
            throw new InvalidArgumentException();
        }

        MarketingMessage msg = (MarketingMessage)marketingCache.get(mid);
        if (msg == null)
        {
            SmpDatabase dh = SmpDatabase.open(context);
            if (dh == null) {
                Logger2.error("l", mid, "db open fail");
                throw new DBException();
            }
            try {
                String type;
                synchronized (dh) {
                    type = dh.getStringByMid("card", "msgtype", mid, "");
                }
                String data;
                synchronized (dh) {
                    data = dh.getStringByMid("card", "data", mid, "");
                }
                int did = dh.getNotificationId(mid);
                msg = loadMarketing(context, mid, type, data, did);
            }
            finally {
                dh.close();
            }
        }

        // A cached message may still have no expected display time, so it is computed again on
        // each call until it becomes positive.
        if (msg.expectedDisplayMillis <= 0) {
            msg.scheduleDisplayTime(context);
        }

        return msg;
    }

    public static MarketingMessage loadMarketing(Context context, String mid, String type, String data, int did)
            throws DBException, DisplayErrorDueToDoNotDisturbTimeException,
            InvalidArgumentException, NotSupportedTypeException, WrongMarketingDataException {
        // The caller supplies type and data; the message is parsed by MarketingUtils, its expected
        // display time is restored from the "expdt" column or computed if 0 or below, and the
        // result replaces any cached entry for the mid.
        if (context == null || TextUtils.isEmpty(mid)) {
            Logger2.error("l", mid, "fail to get marketing. invalid params");
            throw new InvalidArgumentException();
        }

        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null) {
            Logger2.error("l", "db open fail");
            throw new DBException();
        }
        try {
            MarketingMessage msg = MarketingUtils.createMarketingData(context, mid, type, data, did);
            synchronized (dh) {
                msg.expectedDisplayMillis = dh.queryCardLong("expdt", mid);
            }
            // After this, the same check in getMarketing calls scheduleDisplayTime again only if
            // the time is still not positive.
            if (msg.expectedDisplayMillis <= 0) {
                msg.scheduleDisplayTime(context);
            }

            marketingCache.put(mid, msg);
            return msg;
        } finally {
            dh.close();
        }
    }

    
    public static void handleDisplayedMarketings(Context context, boolean isBoot) {
        // On boot or app update, re-shows a narrow set of displayed messages, resets the gone flag
        // and sends a system-event feedback for cards with mdt of 0 or more, and then runs the
        // incomplete, overdue and unused-resource passes.
        HashMap selectedMap = new HashMap();
        // <Displayed marketing>

        MarketingState displayed = MarketingState.DISPLAYED;

        SmpDatabase dbHandler = SmpDatabase.open(context);
        ArrayList list;
        if (dbHandler == null) {
            Logger2.error("l", "getDisplayedMarketings. dbHandler null");
            list = new ArrayList();
        } else {
            list = null;
            synchronized (dbHandler) {
                if (displayed != null) {
                    ArrayList midList = new ArrayList();
                    Cursor cursor = null;
                    try {
                        SQLiteDatabase db = (SQLiteDatabase)dbHandler.database;
                        cursor = db.query("card", new String[] { "mid" }, "state=?",
                                new String[] { displayed.name() }, null, null, null, null);

                        while (cursor.moveToNext()) {
                            midList.add(cursor.getString(0));
                        }
                        list = midList;
                    } catch (Exception e) {
                        Logger2.error("a", "fail to get marketing list. " + e.toString());
                    } finally {
                        SmpDatabase.closeCursor(cursor);
                    }
                } else {
                    Logger2.error("a", "fail to get marketing list. state null");
                }
            }
            // the handler is closed only when the list was read
            if (list == null) {
                Logger2.error("l", "getDisplayedMarketings. fail to get marketings");
                list = new ArrayList();
            } else {
                dbHandler.close();
            }
        }

        // Mids whose message cannot be loaded are skipped silently.
        for (String mid : (ArrayList<String>)list)
        {
            MarketingMessage msg;
            try {
                msg = getMarketing(context, mid);
            } catch (Exception e) {
                // Invalid MID
                continue;
            }

            if ("1".equals(msg.managerType)) {

                // special cases
                if (msg.undeletable && DeviceStateUtils.isBootTime(context)
                        && msg.channelType == 1) {
                    // Only managerType "1" messages that are undeletable, have channelType 1 and
                    // arrive at boot time are re-shown; keying by marketingId shows each one only
                    // once.
                    selectedMap.put(msg.marketingId, msg);
                }
            }
        }

        // display important marketings
        for (MarketingMessage msg : new ArrayList<MarketingMessage>(selectedMap.values())) {
            msg.display(context, false);
        }


        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null) {
            Logger2.error("l", "handleDisplayedMarketingsWhenBootOrUpdate. dbHandler null");
        } else {
            ArrayList array;
            synchronized (dh) {
                array = new ArrayList();
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = (SQLiteDatabase)dh.database;
                    // The filter "mdt>=?" with 0 selects rows with a non-negative mdt; under SQL
                    // comparison rules, rows whose mdt is NULL are not selected.
                    cursor = db.query("card", new String[] { "mid" }, "mdt>=?",
                            new String[] { String.valueOf(0) }, null, null, null);

                    while (cursor.moveToNext()) {
                        String mid = cursor.getString(0);
                        array.add(mid);
                    }
                } catch (Exception e) {
                    Logger2.error("a", "db error. " + e.toString());
                } finally {
                    SmpDatabase.closeCursor(cursor);
                }

            }

            for (String mid : (ArrayList<String>)array) {
                // Messages re-shown above keep their gone flag; every other selected card is set
                // back to not gone.
                if (! selectedMap.containsKey(mid))
                {
                    MarketingMessage.setGone(context, mid, false);
                }
                try {
                    MarketingMessage msg = getMarketing(context, mid);
                    long scheduledMillis = "local".equals(msg.timeType) ? a_2
                            .toLocalTime(msg.scheduledMillis) : msg.scheduledMillis;
                    // A scheduled time of 0 after the optional local conversion falls back to the
                    // end time; with end time tomorrow the feedback is sent, and with end time
                    // already past nothing is sent.
                    if (scheduledMillis == 0) {
                        scheduledMillis = msg.getEndTime();
                    } else {
                        scheduledMillis = "local".equals(msg.timeType) ? a_2
                                .toLocalTime(msg.scheduledMillis) : msg.scheduledMillis;
                    }
                    if (scheduledMillis > System.currentTimeMillis())
                        FeedbackUtil.addFeedback(context, mid, FeedbackEvent.SYSTEM_EVENT_RECEIVED,
                                isBoot ? "reboot" : "app_update");
                } catch (Exception e) {
                    Logger2.error("l", mid,
                            "handleDisplayedMarketingsWhenBootOrUpdate. error while parsing " + e);
                }
            }
            dh.close();
        }

        // Incomplete work is resumed first, then overdue cards are removed, and only then are
        // resource files checked, so files of cards deleted in the previous step no longer match
        // any mid.
        doIncompleteRequest(context);
        deleteOverdueMarketings(context);
        deleteUnusedResources(context);
    }

    public static void handleMarketingError(Exception exception, Context context, String mid)
    {
        // Maps each known exception type to a log line and a markFailed feedback event;
        // DBException adds the detail "dberror", do-not-disturb failures report CONSUME_FAIL with
        // their own detail, and any other exception falls back to CLIENT_INTERNAL_ERROR.
        if (exception instanceof DBException)
        {
            Logger2.error("l", mid, "fail to handle message. db error. " + exception);
            MarketingMessage.markFailed(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
        }
        else if (exception instanceof InvalidArgumentException)
        {
            Logger2.error("l", mid, "fail to handle message. internal error");
            MarketingMessage.markFailed(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
        else if (exception instanceof NotSupportedTypeException)
        {
            Logger2.error("l", mid, "fail to handle message. not supported type");
            MarketingMessage.markFailed(context, mid, FeedbackEvent.UNSUPPORTED_TYPE, null);
        }
        else if (exception instanceof WrongMarketingDataException)
        {
            Logger2.error("l", mid, "fail to handle message. wrong meta data");
            MarketingMessage.markFailed(context, mid, FeedbackEvent.WRONG_META_DATA, null);
        }
        else if (exception instanceof DisplayErrorDueToDoNotDisturbTimeException)
        {
            Logger2.error("l", mid, "fail to handle message. display not available due to do not disturb time");
            MarketingMessage.markFailed(context, mid, FeedbackEvent.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
        }
        else if (exception instanceof InvalidReferrerException)
        {
            Logger2.error("l", mid, "fail to handle message. invalid referrer");
            MarketingMessage.markFailed(context, mid, FeedbackEvent.REFERRER_VALIDATION_FAIL, null);
        }
        else
        {
            Logger2.error("l", mid, "fail to handle message. unknown exception");
            MarketingMessage.markFailed(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
    
    }

    public static void handleMessage(Context context, String pushData, int source) {
        // Parses the push payload, decides whether it is real-time marketing, stores the card,
        // records DELIVER feedback and dispatches a BASIC "deliver" task; the real-time setup is
        // always undone in the finally block.
        if (context == null) {
            Logger2.error("l", "fail to handle message. context is null");
            return;
        }

        MessageData info = null;

        // A null or empty payload leaves info null, and the method returns below.
        if (null == pushData || pushData.length() == 0) {
            Logger2.error("c", "appdata is null");
        } else {
            try {
                JSONObject appData = new JSONObject(pushData);

                // Missing fields become null; MessageData is still built, and an empty mid is
                // rejected later by insertMarketing with -1.
                String mid = appData.optString("mid", null);
                String type = appData.optString("type", null);
                String userData = appData.optString("userdata", null);

                // The fields are read back later as payload for mid, extra for type and source for
                // userdata.
                info = new MessageData(mid, type, 6, userData);
            } catch (JSONException e) {
                Logger2.error("c", "invalid appdata. " + e.toString());
                info = null;
            }
        }

        if (info == null) {
            Logger2.error("l", "fail to handle message. invalid data");
            return;
        }

        String pushType = OptInSettings.getInstance(context).getPushService();

        boolean isRealTimeMarketing = false;

        if ("fcm".equals(pushType)) {
            RealtimeMarketingInfo marketingInfo = null;
            try {
                // userdata is parsed as the JSON settings object; any failure, a null userdata
                // included, leaves marketingInfo null and the message is not real-time.
                JSONObject settingsObject = new JSONObject((String)info.source);
                marketingInfo = MarketingUtils.parseMarketingSettings(
                        (String)info.payload, settingsObject);
            } catch (Exception e) {
                Logger2.error("l", "check realtime marketing fail : parsing error. " + e);
            }

            if (marketingInfo != null) {
                // Local-time messages convert startMillis and endMillis, while other messages
                // apply the timezone offset to startTime and endTime instead.
                if ("local".equals(marketingInfo.type)) {
                    marketingInfo.startMillis = a_2.toLocalTime(marketingInfo.startMillis);
                    marketingInfo.endMillis = a_2.toLocalTime(marketingInfo.endMillis);
                } else {
                    marketingInfo.startTime = a_2.applyTimezoneOffset(marketingInfo.startTime);
                    marketingInfo.endTime = a_2.applyTimezoneOffset(marketingInfo.endTime);
                }

                long curtime = System.currentTimeMillis();

                // Real-time needs all three checks: now within startMillis to endMillis inclusive,
                // outside the dnd window, and inside the startTime to endTime window; with start
                // 1000, end 2000, now 1500 and the window checks passing it is real-time, while
                // now 2500 is not.
                if ((curtime >= marketingInfo.startMillis && marketingInfo.endMillis >= curtime)
                        && (!a_2.isTimeInRangeAt(marketingInfo.dndStart,
                                marketingInfo.dndEnd, curtime))) {
                    if (a_2.isTimeInRangeAt(marketingInfo.startTime,
                            marketingInfo.endTime, curtime)) {
                        isRealTimeMarketing = true;
                    } else {
                        isRealTimeMarketing = false;
                    }
                } else {
                    isRealTimeMarketing = false;
                }
            }
        }

        Logger2.debug("l", (String)info.payload, "real time marketing : " + isRealTimeMarketing);

        // Registers the mid as running (null stored as ""), resets the retry count and schedules
        // the complementary event after Config.complementaryEventDelayMillis; doIncompleteRequest
        // skips running mids until finishRealTimeMarketing removes them.
        if (isRealTimeMarketing) {
            String mid = (String)info.payload;
            Logger2.debug("l", mid, "start real time marketing");
            OptInSettings preferenceManager = OptInSettings.getInstance(context);
            synchronized (preferenceManager) {
                if (TextUtils.isEmpty("running_realtime_mid_in_fcmservice")) {
                    Logger2.error("C", "putStringSet error. key null");
                } else {
                    String runningMid = mid == null ? "" : mid;
                    preferenceManager.addRunning(runningMid);
                }
            }
            PushPreferences opt = OptInSettings.getInstance(context);
            synchronized (opt) {
                opt.putInt(0, "fcm_service_retry_count");
            }
            
            SmpHelper.scheduleTask(context, new CommonTask(
                    STask$CommonAction.FCM_SERVICE_COMPLEMENTARY_EVENT, null), System.currentTimeMillis()
                    + Config.complementaryEventDelayMillis, 0);
        }

        try {
            int did = insertMarketing(context, (String)info.payload, (String)info.extra, (String)info.source);
            // A display id of 0 or more means a new card was stored; -1 for an invalid, duplicate
            // or uncleared mid sends no feedback and dispatches no task.
            if (did >= 0)
            {
                // DELIVER feedback is recorded before the deliver task is dispatched, and its
                // status text comes from the source argument.
                FeedbackUtil.addFeedback(context, (String)info.payload, FeedbackEvent.DELIVER,
                        MarketingUtils.formatStatusWithState(context, source));

                Bundle data = new Bundle();
                data.putString("marketing_sub_action", "deliver");
                data.putString("mid", (String)info.payload);
                data.putString("msg_type", (String)info.extra);
                data.putString("userdata", (String)info.source);
                data.putInt("display_id", did);
                SmpHelper.dispatchService(context, new MarketingTask(STask$MarketingAction.BASIC, data, (String)info.payload));
            }
        } catch (WrongMarketingDataException exception) {
            // Only bad type or data reaches here; insertMarketing has already stored a row for the
            // mid, and other exceptions pass on after the finally block runs.
            handleMarketingError(exception, context, (String)info.payload);
        }
        finally {
            if (isRealTimeMarketing) {
                finishRealTimeMarketing(context, (String)info.payload);
            }
        }

    }

    public static int insertMarketing(Context context, String mid, String type, String data)
            throws WrongMarketingDataException {
        // The mid must have 1 to 32 characters; anything else returns -1 without opening the
        // database.
        if (TextUtils.isEmpty(mid) || mid.length() > 32) {            
            Logger2.error("l", "fail to insert marketing. invalid mid");
            return -1;
        }

        SmpDatabase dh = SmpDatabase.open(context);
        if (dh == null) {
            Logger2.error("l", mid, "fail to insert marketing. db open fail");
            return -1;
        }
        
        try
        {
            int did;
            
            // Test messages (type "test" or a mid ending in "test" in any case, such as
            // "promoTEST") and FAILED cards are cleared first so they can be inserted again;
            // clearMarketing returns true when no card exists, so a first insert goes on.
            boolean isTestMarketing = "test".equals(type) || mid.toLowerCase().endsWith("test");
            if (isTestMarketing || MarketingState.FAILED.equals(dh.getMarketingState(mid))) {
                if (!clearMarketing(context, mid)) {
                    Logger2.error("l", mid, "fail to delete previous marketing");
                    
                    return -1;
                }
            }
    
            // Any other mid already present is a duplicate and returns -1, so repeated pushes do
            // not create a second card.
            if (dh.hasMarketing(mid)) {
                Logger2.warning("l", mid, "already have the same marketing");
                return -1;
            }
    
            // The type must have 1 to 20 characters and the data 1 to 10240; a 10241-character
            // data string fails here.
            if (TextUtils.isEmpty(type) || type.length() > 20 || TextUtils.isEmpty(data)
                    || data.length() > 10 * 1024) {
                // A row with null data and type is stored before throwing, so a later insert of
                // the same mid hits the duplicate check unless its state has become FAILED.
                did = dh.insertMarketing(mid, null, null);
                throw new WrongMarketingDataException();
            }
    
            did = dh.insertMarketing(mid, data, type);
    
            // success
            return did; 
            
        }
        finally
        {
            dh.close();
        }
    }

    public static boolean isOverdue(Context context, String mid) throws InvalidArgumentException {
        // A message is overdue once now is at least RetryTiming.overdueMillis past the later of
        // its received time and its start time; with mrt 1000, start 3000 and overdueMillis 5000,
        // it turns overdue at 8000.
        if (context == null || mid == null) {
            Logger2.error("l", mid, "invalid params");
            throw new InvalidArgumentException();
        }

        SmpDatabase dh = SmpDatabase.open(context);
        // A failed database open is reported as InvalidArgumentException, so callers skip the mid
        // the same way as for bad arguments.
        if (null == dh) {
            Logger2.error("l", mid, "db open fail");
            throw new InvalidArgumentException();
        }
        try {
            long mrt;
            synchronized (dh) {
                mrt = dh.queryCardLong("mrt", mid);
            }
            // A negative received time counts as unreadable and throws instead of returning false.
            if (mrt < 0) {
                Logger2.error("l", mid, "fail to get marketing received time");
                throw new InvalidArgumentException();
            }
            try {
                // If the message cannot be loaded the exception is ignored and the received time
                // alone decides.
                MarketingMessage msg = getMarketing(context, mid);
                long value = "local".equals(msg.timeType) ? a_2
                        .toLocalTime(msg.startMillis) : msg.startMillis;
                mrt = (value > mrt) ? value : mrt;
            } catch (Exception e) {
            }
    
            long overdateTime = mrt + RetryTiming.overdueMillis;
    
            long currentTime = System.currentTimeMillis();
    
            return (currentTime >= overdateTime) ? true : false;
        }
        finally
        {
            dh.close();
        }
    }

    /**
     * Get incomplete request count in database.
     * 
     * @param context
     *            the context
     * @return the incomplete request count
     */
    public static long getIncompleteCount(Context context) {
        // Returns 0 when the database cannot be opened or the query throws; otherwise it returns
        // the row count of the cursor.
        SmpDatabase dh = SmpDatabase.open(context);
        long count = 0;
        if (null != dh) {
            synchronized (dh) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = (SQLiteDatabase)dh.database;
                    cursor = db.query("card", new String[] { "mid" },
                            "state=? OR state=? OR state=? OR state=?",
                            new String[] { MarketingState.INCOMP_DISPLAY.name(),
                                    MarketingState.INCOMP_RESOURCE.name(),
                                    MarketingState.INCOMP_GET_STATUS_API.name() }, null, null, null,
                            null);

                    count = cursor.getCount();
                } catch (Exception e) {
                    Logger2.error("a", "db error. " + e.toString());
                } finally {
                    SmpDatabase.closeCursor(cursor);
                }
            }
            dh.close();
        }

        return count;
    }

}
