/*
 * Stores app-start and session analytics in the local "start" and "session" tables, keeps both
 * tables bounded, and ages their rows on failed uploads. saveSessionData writes what a Bundle
 * carries. markFailedAndPrune raises each row's fail count and deletes rows that reach 3. Both
 * static methods open their own SmpDatabase, run each step in a separate block synchronized on
 * that object, and close it before returning. An exception in one block is logged and the next
 * block still runs. The instance state is reached through getInstance, which builds a single
 * shared object.
 */
package smp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.SmpDatabase;
import util.DeviceStateUtils;
import util.Logger2;

public final class AnalyticsDataManager {
    /**
     * Created lazily by getInstance and then reused; nothing here resets it.
     */
    public static AnalyticsDataManager instance;
    public final boolean unrestricted;
    public int counter;
    public boolean isLocal;
    public boolean isFirst;
    public boolean isRegistered;
    public final SparseArray callbacks = new SparseArray();
    public final SparseArray callbacksAlt = new SparseArray();
    public long appStartTime;
    public long lastSessionTime;
    public JSONArray sessions = new JSONArray();
    public int refCount = 0;

    public AnalyticsDataManager(Context context) {
        // Fixed at construction, so the cached instance does not see a later change in the
        // restriction state that DeviceStateUtils reports.
        this.unrestricted = !DeviceStateUtils.isRestricted(context);
    }

    /**
     * Synchronized so two first callers cannot each build an instance; only the first caller's
     * context is used.
     */
    public static synchronized AnalyticsDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsDataManager(context);
        }
        return instance;
    }

    /**
     * Bundle keys "app_start", "app_duration" and "sessions" are read up front; a missing long
     * reads as 0, which skips the app-start step below.
     */
    public static void saveSessionData(Context context, Bundle bundle) {
        long appStartTime = bundle.getLong("app_start");
        long duration = bundle.getLong("app_duration");
        String sessionsJson = bundle.getString("sessions");

        // If the database cannot be opened, the whole bundle is dropped and nothing is stored.
        SmpDatabase db = SmpDatabase.open(context);
        if (db == null) {
            return;
        }

        // Both values must be positive: a start time with a zero duration records no app-start
        // row.
        if (appStartTime > 0 && duration > 0) {
            try {
                JSONObject appStartJson = new JSONObject();
                appStartJson.put("dts", appStartTime);
                appStartJson.put("dur", duration);
                db.insertAppStart(appStartJson);
            } catch (JSONException e) {
                Logger2.error("d", e.toString());
            }
            // Holding the db monitor keeps the count and the trim together against other code
            // locking the same SmpDatabase. SQLite treats LIMIT -1 as no limit, so every row after
            // the newest 100 by _id is deleted.
            synchronized (db) {
                try {
                    int count = db.countRows("start", "countAppStartData");
                    // keep only the newest 100 app start rows
                    if (count > 100) {
                        ((SQLiteDatabase) db.database).execSQL("DELETE FROM start WHERE _id IN (SELECT _id FROM start ORDER BY _id DESC LIMIT -1 OFFSET 100)");
                    }
                } catch (Exception e2) {
                    Logger2.error("a", "error while handling app start. " + e2.toString());
                }
            }
        }

        // An empty or absent sessions string ends here, but any app-start row above is already
        // stored; the db is still closed on this path.
        if (TextUtils.isEmpty(sessionsJson)) {
            db.close();
            return;
        }

        // Falls back to 25 when the key is absent; this per-row count is what the pruning below
        // sums against the 500 cap.
        int count = bundle.getInt("session_count", 25);
        Cursor cursor = null;

        synchronized (db) {
            try {
                ContentValues values = new ContentValues();
                values.put("session", sessionsJson);
                values.put("count", Integer.valueOf(count));
                // New rows start at fail 0; markFailedAndPrune raises it on each failed upload.
                values.put("fail", Integer.valueOf(0));
                ((SQLiteDatabase) db.database).insert("session", null, values);
            } catch (Exception e) {
                Logger2.error("a", "error while handling session. " + e.toString());
            }
        }

        synchronized (db) {
            try {
                // The loop treats total as the sum of row counts and subtracts each oldest row's
                // count until the rest fits.
                int total = db.countSessions();
                cursor = ((SQLiteDatabase) db.database).query("session", new String[]{"count"}, null, null, null, null, "_id asc");
                // drop the oldest rows until the total session count is at most 500
                int removed = 0;
                int rowsToDrop = total;
                // Example: total 540 with oldest counts 25, 25: after row 1 the total is 515,
                // still over 500; after row 2 it is 490, so removed is 2. If the cursor runs out
                // first, every row it walked is counted.
                while (rowsToDrop > 500 && cursor.moveToNext()) {
                    removed++;
                    rowsToDrop -= cursor.getInt(0);
                }
                if (removed > 0) {
                    Logger2.verbose("a", "over max count of sessions. " + removed + " row(s) will be deleted");
                    // Ordering by ascending _id with LIMIT removed deletes exactly the rows the
                    // cursor walked, oldest first.
                    String sql = "DELETE FROM session WHERE _id IN (SELECT _id FROM session ORDER BY _id ASC LIMIT "
                            + removed + ")";
                    ((SQLiteDatabase) db.database).execSQL(sql);
                }
            } catch (Exception e2) {
                Logger2.error("a", "error while handling session. " + e2.toString());
            } finally {
                // Closed in finally, so the cursor is released even when the query or the loop
                // throws.
                SmpDatabase.closeCursor(cursor);
            }
        }
        db.close();
    }

    /**
     * Each call adds 1 to fail on every row of both tables and then deletes rows with fail >= 3. A
     * session row inserted at 0 survives two calls and is removed on the third.
     */
    public static void markFailedAndPrune(Context context) {
        SmpDatabase db = SmpDatabase.open(context);
        if (db != null) {
            synchronized (db) {
                try {
                    ((SQLiteDatabase) db.database).execSQL("UPDATE start SET fail=fail+1");
                } catch (Exception e) {
                    Logger2.error("a", "error while handling app start. " + e.toString());
                }
            }
            synchronized (db) {
                try {
                    ((SQLiteDatabase) db.database).delete("start", "fail>=?", new String[]{String.valueOf(3)});
                } catch (Exception e) {
                    Logger2.error("a", "delete max ack retry. database delete exception. " + e.toString());
                }
            }
            synchronized (db) {
                try {
                    ((SQLiteDatabase) db.database).execSQL("UPDATE session SET fail=fail+1");
                } catch (Exception e) {
                    Logger2.error("a", "error while handling session. " + e.toString());
                }
            }
            synchronized (db) {
                try {
                    ((SQLiteDatabase) db.database).delete("session", "fail>=?", new String[]{String.valueOf(3)});
                } catch (Exception e) {
                    Logger2.error("a", "delete max ack retry. database delete exception. " + e.toString());
                }
            }
            // Closed only inside the null check, because a failed open leaves nothing to close.
            db.close();
        }
    }
}
