/*
 * Copies settings out of the "update_data" table of "ppmt.db" into newer stores when the database
 * is upgraded. Rows of type "cs" are read, and each key and value is passed through b.y. The
 * "bAgreement" entry becomes the "optin" push preference, and every other pair goes to SmpDatabase
 * as an app filter. onCreate does nothing, so the copy runs only through onUpgrade.
 */
package app.storage;

import preferences.PushPreferences;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.marketing2.OptInSettings;
import util.Logger2;

public final class PpmtDatabaseHelper extends SQLiteOpenHelper {

    public final Context context;

    public PpmtDatabaseHelper(Context context) {
        // Version 3: an existing file with a lower version makes the helper call onUpgrade the
        // next time the database is opened through it.
        super(context, "ppmt.db", null, 3);
        this.context = context;
    }

    /**
     * Creates no tables, because a new file has no update_data rows to copy.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Runs the same copy whatever the old and new versions are, and leaves the old rows in place.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.debug("b", "migrate ppmt data");

        var context = this.context;
        // Opened before the try, so the finally block closes it on every exit, including the early
        // return when context is null.
        var smpDatabase = SmpDatabase.open(context);

        Cursor cursor = null;

        try {
            if (context == null) return;

            String[] projection = {"key", "value"};
            String selection = "type=?";
            String[] selectionArgs = {"cs"};
            // Selects only rows whose type is "cs"; column 0 is the key and column 1 is the value,
            // matching the projection order.
            cursor = db.query("update_data", projection, selection, selectionArgs, null, null, null);

            String key;
            String storedValue;
            String value;

            while (cursor.moveToNext()) {
                key = cursor.getString(0);
                key = com.samsung.context.sdk.samsunganalytics.internal.sender.b.y(context, key);

                storedValue = cursor.getString(1);
                value = com.samsung.context.sdk.samsunganalytics.internal.sender.b.y(context, storedValue);

                // A row is skipped when b.y returns null or an empty string for its key or its
                // value.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }

                if ("bAgreement".equals(key)) {
                    PushPreferences push = OptInSettings.getInstance(context);
                    // Any value other than exactly "true", for example "TRUE" or "1", stores
                    // false.
                    boolean optin = "true".equals(value);
                    // Locks on the preferences instance, so this write cannot interleave with
                    // other code that synchronizes on the same object.
                    synchronized (push) {
                        push.putBoolean("optin", optin);
                    }
                } else if (smpDatabase != null) {
                    // When SmpDatabase could not be opened, every row other than the agreement is
                    // dropped.
                    smpDatabase.setAppFilter(key, value);
                }
            }
        } catch (SQLException e) {
            // A SQL failure, such as a missing update_data table, is logged and ends the copy;
            // rows already copied stay copied.
            Logger2.error("b", e.toString());
        } finally {
            // The cursor is still null when the method returns early or the query throws before
            // assignment.
            if (cursor != null) cursor.close();
            if (smpDatabase != null) smpDatabase.close();
        }
    }
}
