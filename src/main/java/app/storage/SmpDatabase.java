/*
 * Keeps one shared writable SQLite database holding marketing cards, feedback records, acks,
 * sessions, app-start records, app filters and app referrers, and offers typed read, insert,
 * update and clear helpers over those tables. Callers get the shared instance from open(context)
 * and pair each open with a close(); a static counter guarded by a static lock keeps the database
 * open until the last close. Most methods lock on the instance, catch and log database errors, and
 * return a fallback value such as -1, null, false, 0 or an empty collection instead of throwing.
 * Ack batches are applied by building a second SmpDatabase that carries the owner and an ack list,
 * which runInTransaction then runs inside one transaction.
 */
package app.storage;

import util.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.SmpDbHelper;
import config.Config;
import ack.AckRecord;
import util.Logger2;
import notify.NotificationHelper;

/**
 * Instances have two roles. The shared wrapper keeps the open helper in helper and the
 * SQLiteDatabase in database. A short-lived ack task keeps the owning wrapper in helper and an
 * AckRecord list in database. The casts in each method assume the matching role.
 */
public final class SmpDatabase {
    // Shared instance, reference-counted through open() and close().
    public static SmpDatabase instance;
    /**
     * Counts open() calls not yet matched by close(). It is changed only under lock and is reset
     * to 0 when the database is released.
     */
    public static int opened;
    /**
     * Static monitor for instance and opened in open() and close(). It is separate from the
     * per-instance monitor that the query methods use.
     */
    public static final Object lock = new Object();
    // 0 deletes the given acks, any other value counts a failure on them.
    public final int mode;
    // The open helper, or the owning SmpDatabase for a transaction task.
    public Object helper;
    // The SQLiteDatabase, or the ack list for a transaction task.
    public Object database;

    /**
     * Wrapper constructor. The final field mode needs a value, but only updateAcks reads it, and
     * only on task instances.
     */
    public SmpDatabase() {
        this.mode = 2;
    }

    /**
     * Task constructor used by deleteAcks. updateAcks later reaches the owner's SQLiteDatabase
     * through helper and casts each list element to AckRecord.
     */
    public SmpDatabase(SmpDatabase owner, ArrayList acks, int mode) {
        this.mode = mode;
        this.helper = owner;
        this.database = acks;
    }

    /**
     * Increments the count first, then builds a helper and opens a writable database only when no
     * instance exists, so later calls return the same object. A null context returns null without
     * touching the count.
     */
    public static SmpDatabase open(Context context) {
        if (context == null) {
            Logger2.error("a", "db open fail : context null");
            return null;
        }
        synchronized (lock) {
            opened++;
            Logger2.verbose("a", "db open : " + opened);
            if (instance == null) {
                try {
                    SmpDatabase smpDbHelper = new SmpDatabase();
                    // Opens the file smp.db at schema version 5. The trailing argument is passed
                    // to the helper as given.
                    SmpDbHelper helper = new SmpDbHelper(context, "smp.db", null, 5, 1);
                    smpDbHelper.helper = helper;
                    // getWritableDatabase may create or upgrade the schema and can throw; the
                    // catch below handles that.
                    smpDbHelper.database = helper.getWritableDatabase();
                    instance = smpDbHelper;
                } catch (Exception e) {
                    // Undoes the increment, so a failed open needs no matching close.
                    opened--;
                    Logger2.error("a", "db open fail : " + e.toString());
                    return null;
                }
            }
            return instance;
        }
    }

    /**
     * Used in every finally block, where the cursor is still null if the query itself threw.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true only when the stored value is exactly 1. A missing row, an empty mid or a query
     * error makes queryInt return -1, so the result is false.
     */
    public final synchronized boolean isFlagSet(String table, String key, String mid) {
        return 1 == queryInt(table, key, mid, "");
    }

    /**
     * Reads the feedbacks column as text and parses it. Any parse failure, including one caused by
     * a missing row, is logged and yields an empty array.
     */
    public final synchronized JSONArray getFeedbacks(String mid) {
        String fb = this.getStringByMid("feedback", "feedbacks", mid, "error while handling feedback.");
        try {
            return new JSONArray(fb);
        } catch (Exception e) {
            Logger2.errorWithId("a", mid,
                    "error while handling feedback. " + e.toString());
            return new JSONArray();
        }
    }

    /**
     * Returns null when mid is empty, no row exists or the query fails. addFeedback treats a
     * non-null result as proof that a feedback row already exists.
     */
    public final synchronized String getFeedbackState(String mid) {
        return this.getStringByMid("feedback", "state", mid, "error while handling feedback.");
    }

    /**
     * Reads the key column of the first row matching mid as an int. It returns -1 for an empty
     * mid, no matching row or a query error, so a stored -1 reads the same as a missing row.
     */
    public int queryInt(String table, String key, String mid, String tag) {
        synchronized (this) {
            Cursor cursor = null;
            int id = -1;
            if (!TextUtils.isEmpty(mid)) {
                try {
                    // mid is bound as a selection argument, and only the first matching row is
                    // read.
                    Cursor cursor2 = ((SQLiteDatabase) this.database).query(table, new String[] {key}, "mid=?", new String[] {mid}, null, null, null, null);
                    cursor = cursor2;
                    if (cursor2.moveToFirst()) {
                        id = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    Logger2.errorWithId("a", mid, tag + " db error. " + e.toString());
                } finally {
                    SmpDatabase.closeCursor(cursor);
                }
            }
            return id;
        }
    }

    /**
     * Same lookup as queryInt but fixed to the card table and read as a long. It returns -1 for an
     * empty mid, a missing row or an error.
     */
    public long queryCardLong(String column, String mid) {
        synchronized (this) {
            Cursor cursor = null;
            long id = -1;
            if (!TextUtils.isEmpty(mid)) {
                try {
                    Cursor cursor2 = ((SQLiteDatabase) this.database).query("card", new String[] {column}, "mid=?", new String[] {mid}, null, null, null, null);
                    cursor = cursor2;
                    if (cursor2.moveToFirst()) {
                        id = cursor.getLong(0);
                    }
                } catch (Exception e) {
                    Logger2.errorWithId("a", mid, " db error. " + e.toString());
                } finally {
                    SmpDatabase.closeCursor(cursor);
                }
            }
            return id;
        }
    }

    /**
     * Maps the card's row _id to a notification id between 9000000 and 9000998. For example, _id
     * 1234 gives 1234 % 999 = 235, so the id is 9000235. Row ids that differ by 999 map to the
     * same value. A missing card returns -1.
     */
    public final int getNotificationId(String mid) {
        synchronized (this) {
            int id = this.queryInt("card", "_id", mid, "");
            if (id == -1) {
                return -1;
            }
            return 9000000 + (id % 999);
        }
    }

    /**
     * Returns the card's fail column, or -1 when no card matches.
     */
    public final synchronized int getFailCount(String mid) {
        return this.queryInt("card", "fail", mid, "");
    }

    /**
     * Returns null when mid is empty, no card exists or the state text is empty. Otherwise it
     * returns whatever MarketingState.fromString gives for the stored enum name that setState
     * wrote.
     */
    public final synchronized MarketingState getMarketingState(String mid) {
        String stateStr = this.getStringByMid("card", "state", mid, "");
        if (TextUtils.isEmpty(stateStr)) {
            return null;
        }
        return MarketingState.fromString(stateStr);
    }

    /**
     * Each session row holds a JSON array as text. The rows are merged in cursor order into one
     * array. A row that fails to parse is skipped silently, and a query failure returns whatever
     * was merged up to that point.
     */
    public final synchronized JSONArray getSessions() {
        JSONArray merged;
        merged = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.database).query("session", new String[] {"session"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    JSONArray prev = new JSONArray(cursor.getString(0));
                    merged = NotificationHelper.mergeJsonArrays(merged, prev);
                } catch (Exception exception) {}
            }
        } catch (Exception e) {
            Logger2.error("a", "error while handling session. " + e.toString());
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
        return merged;
    }

    /**
     * Queries one column with one bound selection argument and returns the first row's value as
     * text. It returns null when there are no rows or on any error. An empty resultColumn reads
     * index 0, which is the single requested column; otherwise the index is looked up by name.
     */
    public final synchronized String queryString(String table, String column, String selection, String selectionArg, String resultColumn, String tag) {
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.database).query(table, new String[] {column}, selection, new String[] {selectionArg}, null, null, null);
            String string = cursor.moveToFirst() ? cursor.getString(TextUtils.isEmpty(resultColumn) ? 0 : cursor.getColumnIndex(resultColumn)) : null;
            return string;
        } catch (Exception e) {
            Logger2.error("a", tag + " db error. " + e.toString());
            return null;
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
    }

    /**
     * Not synchronized itself; queryString takes the instance lock. An empty mid returns null
     * without querying.
     */
    public String getStringByMid(String table, String column, String mid, String tag) {
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        return this.queryString(table, column, "mid=?", mid, null, ErrorLogger.concat(mid, " ", tag));
    }

    /**
     * Returns true when at least one card row has this mid. It returns false for an empty mid or
     * when the query throws, which is logged.
     */
    public final synchronized boolean cardExists(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }
        Cursor cursor = null;
        try {
            Cursor cursor2 = ((SQLiteDatabase) this.database).query(
                    "card", new String[] {"_id"}, "mid=?",
                    new String[] {mid}, null, null, null, null);
            cursor = cursor2;
            boolean found = cursor2.moveToFirst();
            return found;
        } catch (Exception e) {
            Logger2.errorWithId("a", mid, " db error. " + e.toString());
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
        // Reached only when the query threw, because the try block returns on success.
        return false;
    }

    /**
     * Inserts a card with state INCOMP_RESOURCE, fail 0 and mrt set to the current time in
     * milliseconds. It then reads the new row back through getNotificationId to return its
     * notification id. It returns -1 for an empty mid, a failed insert or an exception.
     */
    public final synchronized int insertMarketing(String mid, String payload, String msgType) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("mid", mid);
        cv.put("msgtype", msgType);
        cv.put("data", payload);
        cv.put("state", MarketingState.INCOMP_RESOURCE.name());
        cv.put("fail", 0);
        cv.put("mrt", System.currentTimeMillis());
        try {
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so both that result and the catch are handled.
            if (((SQLiteDatabase) this.database).insert("card", null, cv) == -1) {
                Logger2.errorWithId("a", mid, "db error. fail to insert marketing");
                return -1;
            }
            return this.getNotificationId(mid);
        } catch (Exception e) {
            Logger2.errorWithId("a", mid, "db error. " + e.toString());
            return -1;
        }
    }

    /**
     * Same result as cardExists. addFeedback uses it to refuse feedback for cards that are not
     * stored.
     */
    public final synchronized boolean hasMarketing(String mid) {
        return this.cardExists(mid);
    }

    /**
     * Reads card.landingredirected and treats only the value 1 as set.
     */
    public final synchronized boolean isLandingRedirected(String mid) {
        return this.isFlagSet("card", "landingredirected", mid);
    }

    /**
     * Opens ppmt.db through PpmtDatabaseHelper, deletes the database file while the handle is
     * still open, then closes the handle. Only SQLException is caught here; other exceptions reach
     * the caller.
     */
    public final synchronized void migratePpmtData(Context context) {
        try {
            PpmtDatabaseHelper helper = new PpmtDatabaseHelper(context);
            SQLiteDatabase ppmtDatabase = helper.getReadableDatabase();
            context.deleteDatabase("ppmt.db");
            ppmtDatabase.close();
        } catch (SQLException e) {
            Logger2.error("a", "error while migrating ppmt data." + e.toString());
        }
    }

    /**
     * Called on the wrapper with a task as owner. owner.updateAcks runs between beginTransaction
     * and setTransactionSuccessful. If it throws, the success mark is skipped and endTransaction
     * rolls back the whole batch. endTransaction has its own try so that a failure there is
     * logged, not thrown.
     */
    public void runInTransaction(SmpDatabase owner, String caller) {
        try {
            ((SQLiteDatabase) this.database).beginTransaction();
            owner.updateAcks();
            ((SQLiteDatabase) this.database).setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error("a",
                    caller
                            + " error while perform transaction within loop. " +
                            e.toString());
        } finally {
            try {
                ((SQLiteDatabase) this.database).endTransaction();
            } catch (Exception e) {
                ErrorLogger.logFailure(e, ErrorLogger.prefix(caller, " error while end transaction. "),
                        "a");
            }
        }
    }

    /**
     * Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that clashes on a unique
     * constraint is replaced by the new key and value. The method returns false only when the
     * insert threw.
     */
    public final boolean setAppFilter(String appId, String date) {
        boolean success = false;
        synchronized (this) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("key", appId);
                cv.put("value", date);
                ((SQLiteDatabase) this.database).insertWithOnConflict("appfilter", null, cv, 5);
                success = true;
            } catch (Exception e) {
                Logger2.error("a", "set app filter error. " + e.toString());
            }
        }

        return success;
    }

    /**
     * Chooses the ContentValues overload from the exact runtime class of newValue and stores a
     * Boolean as 1 or 0. Any other class returns false without writing. A null newValue throws at
     * getClass, which is caught and logged, so the result is false. The result is true only when
     * at least one card row was updated.
     */
    public final boolean updateCardValue(Object newValue, String column, String mid) {
        boolean success = false;
        if (TextUtils.isEmpty(mid)) {
            return false;
        }
        try {
            ContentValues cv = new ContentValues();
            if (newValue.getClass() == Integer.class) {
                cv.put(column, (Integer) newValue);
            } else if (newValue.getClass() == Float.class) {
                cv.put(column, (Float) newValue);
            } else if (newValue.getClass() == Boolean.class) {
                if ((Boolean) newValue) {
                    cv.put(column, 1);
                } else {
                    cv.put(column, 0);
                }
            } else if (newValue.getClass() == Double.class) {
                cv.put(column, (Double) newValue);
            } else if (newValue.getClass() == Long.class) {
                cv.put(column, (Long) newValue);
            } else if (newValue.getClass() == String.class) {
                cv.put(column, (String) newValue);
            } else {
                return false;
            }
            success = ((SQLiteDatabase) this.database).update(
                    "card", cv, "mid = ?", new String[] {mid}) != 0;
        } catch (Exception e) {
            Logger2.errorWithId("a", mid, " db error. " + e.toString());
        }

        return success;
    }

    /**
     * failCount is autoboxed to Integer, so updateCardValue takes the integer branch. The update
     * result is discarded.
     */
    public final synchronized void setFail(int failCount, String mid) {
        this.updateCardValue(failCount, "fail", mid);
    }

    /**
     * The state is logged before the null check, so a null state is logged and then ignored. A
     * non-null state is stored as its enum name, which getMarketingState parses back.
     */
    public final synchronized void setState(String mid, MarketingState state) {
        Logger2.infoWithId("a", mid, "state - " + state);
        if (state == null) {
            return;
        }
        this.updateCardValue(state.name(), "state", mid);
    }

    /**
     * Stores the JSON object as text with fail set to 0; getAppStarts parses these rows back.
     */
    public final synchronized void insertAppStart(JSONObject appStart) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("start", appStart.toString());
            cv.put("fail", 0);
            ((SQLiteDatabase) this.database).insert("start", null, cv);
        } catch (Exception e) {
            Logger2.error("a", "error while handling app start. " + e.toString());
        }
    }

    /**
     * Appends one entry {fbid, dts, optional detail} to the feedback array for mid, creating the
     * row if none exists, and sets state to "wait" so getPendingFeedbacks includes it. It returns
     * false for an empty mid, a null event, an unknown card, a failed insert, an update that
     * matched no rows or any exception.
     */
    public final synchronized boolean addFeedback(String mid, FeedbackEvent fb, String eventReason) {
        if (TextUtils.isEmpty(mid) || fb == null) {
            Logger2.errorWithId("a", mid, "error while handling feedback. invalid params");
            return false;
        }
        if (!this.hasMarketing(mid)) {
            Logger2.warnWithId("a", mid, "error while handling feedback. " + mid + " not exists.");
            return false;
        }
        try {
            JSONArray fbArray;
            // A non-null state column is taken to mean the row already exists, which chooses
            // between update and insert below.
            boolean exists = this.getFeedbackState(mid) != null;
            long timestamp = System.currentTimeMillis();
            JSONObject fbObj = new JSONObject();
            fbObj.put("fbid", fb.value());
            fbObj.put("dts", timestamp);
            if (eventReason != null) {
                fbObj.put("detail", eventReason);
            }
            if (exists) {
                fbArray = this.getFeedbacks(mid);
            } else {
                fbArray = new JSONArray();
            }
            fbArray.put(fbObj);
            ContentValues cv = new ContentValues();
            cv.put("mid", mid);
            // CUSTOM_FEEDBACK entries are added to the array but leave lfbid unchanged, so it
            // keeps the last non-custom event id.
            if (!FeedbackEvent.CUSTOM_FEEDBACK.equals(fb)) {
                cv.put("lfbid", fb.value());
            }
            // lts is the time that getPendingFeedbacks compares against its validity window.
            cv.put("lts", timestamp);
            cv.put("feedbacks", fbArray.toString());
            cv.put("state", "wait");
            // The flags are set only for the exact reasons "app_update" and "reboot". An update
            // writes only the columns that were put, so a flag set earlier is never cleared by a
            // later call.
            if ("app_update".equals(eventReason)) {
                cv.put("appupdateadded", 1);
            } else if ("reboot".equals(eventReason)) {
                cv.put("rebootadded", 1);
            }
            if (!exists) {
                if (((SQLiteDatabase) this.database).insert("feedback", null, cv) == -1) {
                    Logger2.errorWithId("a", mid,
                            "error while handling feedback. insert fail");
                    return false;
                }
                return true;
            }
            // Replaces the stored array with the one read back plus the new entry. The result is
            // true when at least one row changed.
            return ((SQLiteDatabase) this.database).update("feedback", cv, "mid = ?", new String[] {mid}) != 0;
        } catch (Exception e) {
            Logger2.errorWithId("a", mid,
                    "error while handling feedback. " + e.toString());
        }
        return false;
    }

    /**
     * Decrements the shared count. At zero or below, it closes the database and helper, clears the
     * fields and the static instance, and resets the count to 0. Above zero, the call only
     * decrements and the shared database stays open.
     */
    public final void close() {
        synchronized (lock) {
            opened--;
            if (opened <= 0) {
                try {
                    if (this.database != null) {
                        ((SQLiteDatabase) this.database).close();
                    }
                    if (this.helper != null) {
                        ((SmpDbHelper) this.helper).close();
                    }
                } catch (Exception e) {
                    Logger2.error("a", "close fail. " + e.toString());
                }
                // The fields are cleared even if a close threw, so the next open builds a fresh
                // helper and database.
                this.database = null;
                this.helper = null;
                instance = null;
                opened = 0;
            }
            Logger2.verbose("a", "db close : " + opened);
        }
    }

    /**
     * tableName is concatenated into the SQL text because SQLite cannot bind table names as
     * parameters. It returns 0 when there is no result row or on an error.
     */
    public synchronized int countRows(String tableName, String tag) {
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT (*) FROM ".concat(tableName);
            cursor = ((SQLiteDatabase) this.database).rawQuery(sql, null);
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } catch (Exception e) {
            Logger2.error("a", tag + " db error. " + e.toString());
            return 0;
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
    }

    /**
     * Counts cards with mdt later than now minus period, excluding msgtype "test" and mids
     * matching LIKE "%_test". In that pattern "_" matches any single character. Example: period
     * 86400000 at a current time of 100000000 gives a threshold of 13600000. It returns -1 when
     * the cursor is null, has no row, or the query throws.
     */
    public final int countDisplayed(long period) {
        synchronized (this) {
            int count = -1;
            Cursor cursor = null;
            try {
                long timeThreshold = System.currentTimeMillis() - period;
                String[] selectionArgs = new String[] {String.valueOf(timeThreshold), "test", "%_test"};
                String query = "SELECT COUNT (*) FROM card WHERE mdt> ? AND msgtype!=? AND mid NOT LIKE ?";
                cursor = ((SQLiteDatabase) this.database).rawQuery(query, selectionArgs);
                if (cursor != null && cursor.moveToFirst()) {
                    int n = cursor.getInt(0);
                    Logger2.debug("a", cursor.getInt(0) + " marketings displayed in " + (period / Config.HOUR_IN_MILLIS) + " hours");
                    return n;
                }
                Logger2.debug("a", "fail to find and move cursor.");
                return count;
            } catch (Exception e) {
                Logger2.warn("a", "fail to count marketings displayed in " + (period / Config.HOUR_IN_MILLIS) + " hours:" + e.toString());
            } finally {
                SmpDatabase.closeCursor(cursor);
            }
            return count;
        }
    }

    /**
     * Adds up the count column over all session rows. An empty table gives 0; an error partway
     * through returns the sum collected so far.
     */
    public final synchronized int countSessions() {
        int totalCount = 0;
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.database).query(
                    "session", new String[] {"count"}, null, null, null,
                    null, null);
            while (cursor.moveToNext()) {
                totalCount += cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger2.error("a", "error while handling session. " + e.toString());
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
        return totalCount;
    }

    /**
     * Wraps the list in a mode-0 task bound to this wrapper and runs it in one transaction,
     * deleting the rows of each listed rid. This method holds the instance monitor for the whole
     * transaction, and updateAcks enters the same monitor again for each row, which Java monitors
     * allow.
     */
    public final synchronized void deleteAcks(ArrayList acks) {
        SmpDatabase helper = new SmpDatabase(this, acks, 0);
        String caller = "deleteAckList. ";
        runInTransaction(helper, caller);
        return;
    }

    /**
     * Deletes every ack row; errors are logged, not thrown. The clear methods below follow the
     * same pattern for their own tables.
     */
    public final synchronized void clearAckTable() {
        try {
            ((SQLiteDatabase) this.database).delete("ack", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling ack data. " + e.toString());
        }
    }

    public final synchronized void clearAppFilter() {
        try {
            ((SQLiteDatabase) this.database).delete("appfilter", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling delete app filter. " + e.toString());
        }
    }

    public final synchronized void clearAppReferrer() {
        try {
            ((SQLiteDatabase) this.database).delete("appreferrer", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling delete app referrer. " + e.toString());
        }
    }

    public final synchronized void clearAppStart() {
        try {
            ((SQLiteDatabase) this.database).delete("start", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling app start. " + e.toString());
        }
    }

    public final synchronized void clearExternalFeedback() {
        try {
            ((SQLiteDatabase) this.database).delete("externalfeedback", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling external feedback data. " + e.toString());
        }
    }

    public final synchronized void clearFeedback() {
        try {
            ((SQLiteDatabase) this.database).delete("feedback", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling feedback data. " + e.toString());
        }
    }

    public final synchronized void clearCard() {
        try {
            ((SQLiteDatabase) this.database).delete("card", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling marketing data. " + e.toString());
        }
    }

    public final synchronized void clearSessions() {
        try {
            ((SQLiteDatabase) this.database).delete("session", null, null);
        } catch (Exception e) {
            Logger2.error("a", "error while handling session. " + e.toString());
        }
    }

    /**
     * Deletes the appfilter rows whose key equals the argument, the key that setAppFilter writes.
     * It returns true even when no row matched and false only when the delete threw.
     */
    public final boolean removeAppFilter(String mid) {
        synchronized (this) {
            try {
                ((SQLiteDatabase) this.database).delete("appfilter", "key=?", new String[] {mid});
            } catch (Exception e) {
                Logger2.error("a", "error while handling delete app filter. " + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes external feedback rows stored under this path; an empty path does nothing.
     */
    public final synchronized void removeExternalFeedback(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            ((SQLiteDatabase) this.database).delete("externalfeedback", "path=?", new String[] {path});
        } catch (Exception e) {
            Logger2.error("a", "db error. " + e.toString());
        }
    }

    /**
     * For each entry in removeFeedbacksArg, removes the first stored feedback with the same fbid.
     * It then writes back the rest with state "wait" if any remain, or "done" if none do. Example:
     * stored fbids [1,2,2] with removal [2] leave [1,2] and state "wait". With nothing stored, it
     * returns without writing. An entry missing fbid throws JSONException to the caller.
     */
    public final synchronized void removeFeedbacks(String mid, JSONArray removeFeedbacksArg) throws JSONException {
        TextUtils.isEmpty(mid);
        JSONArray existingFeedbacks = this.getFeedbacks(mid);
        if (existingFeedbacks.length() == 0) {
            return;
        }
        for (int i = 0; i < removeFeedbacksArg.length(); i++) {
            int fbid = removeFeedbacksArg.getJSONObject(i).getInt("fbid");
            for (int j = 0; j < existingFeedbacks.length(); j++) {
                // The break removes one stored match per requested entry, so removing a duplicate
                // fbid twice takes two entries in the argument.
                if (fbid != existingFeedbacks.getJSONObject(j).getInt("fbid")) continue;
                existingFeedbacks.remove(j);
                break;
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("feedbacks", existingFeedbacks.toString());
        if (existingFeedbacks.length() > 0) {
            Logger2.debugWithId("a", mid, "feedbacks left : " + existingFeedbacks.toString());
            cv.put("state", "wait");
        } else {
            cv.put("state", "done");
        }
        try {
            ((SQLiteDatabase) this.database).update("feedback", cv, "mid = ?", new String[] {mid});
        } catch (Exception e) {
            Logger2.errorWithId("a", mid, "error while handling feedback. " + e.toString());
        }
    }

    /**
     * Deletes every card row with this mid; an empty mid does nothing.
     */
    public final synchronized void removeCard(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        try {
            ((SQLiteDatabase) this.database).delete("card", "mid=?", new String[] {mid});
        } catch (Exception e) {
            Logger2.errorWithId("a", mid, "db error. " + e.toString());
        }
    }

    /** Keeps a push's ack (its id, time, ack type and error code) until SEND_ACK sends it. */
    public final synchronized void insertAck(String rid, long timestamp, String type, String errorCode) {
        try {
            ContentValues cv = new ContentValues();
            // rid is the key that updateAcks later matches when deleting this row or increasing
            // its fail count.
            cv.put("rid", rid);
            cv.put("ts", timestamp);
            cv.put("type", type);
            cv.put("errorcode", errorCode);
            ((SQLiteDatabase) this.database).insert("ack", null, cv);
        } catch (Exception e) {
            Logger2.error("a", "error while handling ack data. " + e);
        }
    }

    /**
     * Removes acks whose fail count is above 5, that is 6 or more.
     */
    public final synchronized void removeExhaustedAcks() {
        try {
            ((SQLiteDatabase) this.database).delete("ack", "fail>?", new String[] {String.valueOf(5)});
        } catch (Exception e) {
            Logger2.error("a",
                    "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    /**
     * Runs only on task instances. In mode 0, each rid's rows are deleted under the owner's
     * monitor, and a failed delete is logged and the loop continues. Any other mode sets fail to
     * the record's failCount plus 1, so a record read with fail 2 is written as 3. An exception
     * there is not caught and reaches runInTransaction, which rolls back the batch.
     */
    public final void updateAcks() {
        switch (this.mode) {
            case 0:
                for (AckRecord ack : (ArrayList<AckRecord>) this.database) {
                    SmpDatabase db = (SmpDatabase) this.helper;
                    String rid = ack.rid;
                    synchronized (db) {
                        try {
                            ((SQLiteDatabase) db.database).delete(
                                    "ack", "rid=?", new String[] {rid});
                        } catch (Exception e) {
                            Logger2.error("a", "[" + rid + "] fail to delete ack data. database delete exception. " + e.toString());
                        }
                    }
                }
                return;
            default:
                Iterator iterator = ((ArrayList) this.database).iterator();
                while (iterator.hasNext()) {
                    AckRecord ack = (AckRecord) iterator.next();
                    ContentValues cv = new ContentValues();
                    // The new value is based on the count captured when getAcks built the record,
                    // not on the column's current value.
                    cv.put("fail", ack.failCount + 1L);
                    SQLiteDatabase db = (SQLiteDatabase) ((SmpDatabase) this.helper).database;
                    db.update("ack", cv, "rid=?", new String[] {ack.rid});
                }
                return;
        }
    }

    /**
     * Builds an AckRecord for every ack row from rid, ts, fail, errorcode and errormsg.
     * getColumnIndex returns -1 for an absent column, so errorcode and errormsg stay null when
     * their columns are missing. An error returns the records read so far.
     */
    public final synchronized ArrayList getAcks() {
        ArrayList<AckRecord> list = new ArrayList<AckRecord>();
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.database).query("ack", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String rid = cursor.getString(cursor.getColumnIndex("rid"));
                long ts = cursor.getLong(cursor.getColumnIndex("ts"));
                long fail = cursor.getLong(cursor.getColumnIndex("fail"));
                cursor.getString(cursor.getColumnIndex("type"));
                String errorcode = null;
                int idx1 = cursor.getColumnIndex("errorcode");
                if (idx1 != -1) {
                    errorcode = cursor.getString(idx1);
                }
                String errormsg = null;
                int idx2 = cursor.getColumnIndex("errormsg");
                if (idx2 != -1) {
                    errormsg = cursor.getString(idx2);
                }
                list.add(new AckRecord(rid, ts, fail, errorcode, errormsg));
            }
        } catch (Exception e) {
            Logger2.error("a", "get ack error. " + e.toString());
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Maps each mid to its feedback array for rows in state "wait", with lts newer than now minus
     * Config.FEEDBACK_VALID_PERIOD, and feedbacks other than the literal "[]". Rows with an empty
     * mid or empty text are skipped. A parse exception ends the loop, and the map built so far is
     * returned.
     */
    public final synchronized HashMap getPendingFeedbacks() {
        HashMap<String, JSONArray> map = new HashMap<String, JSONArray>();
        Cursor cursor = null;
        try {
            long timeThreshold = System.currentTimeMillis() - Config.FEEDBACK_VALID_PERIOD;
            String[] selectionArgs = new String[] {
                    "wait", String.valueOf(timeThreshold), "[]"};
            cursor = ((SQLiteDatabase) this.database)
                    .rawQuery("SELECT mid,feedbacks FROM feedback WHERE state= ? AND lts> ? AND feedbacks!= ?",
                            selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String mid = cursor.getString(0);
                    String fbStr = cursor.getString(1);
                    if (TextUtils.isEmpty(mid) ||
                            TextUtils.isEmpty(fbStr)) {
                        continue;
                    }
                    map.put(mid, new JSONArray(fbStr));
                }
            } else {
                Logger2.debug("a", "error: cursor is null.");
            }
        } catch (Exception e) {
            Logger2.error("a", "error while handling feedback. " + e.toString());
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
        return map;
    }

    /**
     * Collects the keys of appreferrer rows whose value is neither NULL nor the empty string. The
     * value column is requested, but only the key is kept.
     */
    public final synchronized JSONArray getAppReferrerKeys() {
        JSONArray keys = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.database).query(
                    "appreferrer", new String[] {"key", "value"},
                    "value is not null and value != ?",
                    new String[] {""}, null, null, null);
            while (cursor.moveToNext()) {
                int idx = cursor.getColumnIndex("key");
                keys.put(cursor.getString(idx));
            }
        } catch (Exception e) {
            Logger2.error("a", "get app referrer key error. " + e.toString());
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
        return keys;
    }

    /**
     * Parses each start row into a JSONObject. One malformed row ends the loop through the outer
     * catch, returning the objects parsed before it, unlike getSessions, which skips bad rows.
     */
    public final synchronized JSONArray getAppStarts() {
        JSONArray result = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.database).query(
                    "start", new String[] {"start"},
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                result.put(new JSONObject(cursor.getString(0)));
            }
        } catch (Exception e) {
            Logger2.error("a", "error while handling app start. " + e.toString());
        } finally {
            SmpDatabase.closeCursor(cursor);
        }
        return result;
    }

}
