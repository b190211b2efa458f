/*
 * Opens kmx_sdk.db at schema version 2, with one table of user guid, service id and service key id
 * rows. Access is reference counted. Each getReadableDatabase or getWritableDatabase call raises
 * the count under a shared lock, and each releaseDatabase call lowers it and closes the database
 * at zero. This way, one caller's release cannot close a handle another caller still holds.
 * Upgrading from below version 2 rewrites stored guids into their encoded form.
 */
package kmx.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.kmxservice.sdk.util.EscrowVaultResult;

public final class KmxSqliteHelper extends SQLiteOpenHelper {

    public static final String TAG = "KMX|".concat(KmxSqliteHelper.class.getSimpleName());

    private static final int REVISION = 2;
    private static final String DATA_BASE_NAME = "kmx_sdk.db";

    /**
     * Handles given out and not yet released; it is changed only while holding lock.
     */
    public int refCount = 0;
    public final Object lock = new Object();

    public KmxSqliteHelper(Context context) {
        super(context, DATA_BASE_NAME, null, REVISION);
    }

    // Closes the database once the last open reference is released.
    public void releaseDatabase(SQLiteDatabase database) {
        // A null database is ignored and leaves the count unchanged.
        if (database != null) {
            synchronized (lock) {
                refCount--;
                if (refCount == 0) {
                    database.close();
                }
            }
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (lock) {
            // The count rises inside the same lock that releaseDatabase holds, so a close cannot
            // run between the increment and the helper returning the database.
            refCount++;
            return super.getReadableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (lock) {
            refCount++;
            return super.getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS kmx_sdk_table (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_guid TEXT, " +
                "service_id TEXT, " +
                "service_key_id TEXT) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Running onCreate first makes sure the table exists; IF NOT EXISTS leaves an existing
        // table untouched.
        onCreate(sqLiteDatabase);

        Log.i(TAG, "Version [0]" + oldVersion + " [1]" + newVersion);

        if (oldVersion < 2) {
            final String query = " SELECT * FROM kmx_sdk_table";
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.rawQuery(query, null);
                if (cursor == null) {
                    Log.e(TAG, "Cursor is NULL");
                    return;
                }

                int guidIndex = cursor.getColumnIndex("user_guid");
                while (cursor.moveToNext()) {
                    String guid = cursor.getString(guidIndex);
                    if (guid != null) {
                        Log.e(TAG, "Upgrade DB ! " + guid);
                        String encodedGuid = EscrowVaultResult.encodeGuid(guid);
                        Log.e(TAG, "Values [0]:" + guid + "/ [1]:" + encodedGuid);

                        ContentValues values = new ContentValues();
                        // An empty encoded guid leaves the row as it was. The update matches on
                        // the old guid, so every row sharing it is rewritten at once.
                        if (!TextUtils.isEmpty(encodedGuid)) {
                            values.put("user_guid", encodedGuid);
                            sqLiteDatabase.update("kmx_sdk_table", values,
                                    "user_guid = ?",
                                    new String[]{guid});
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are logged and swallowed, so the upgrade still completes.
                Log.e(TAG, "[Error DB migration] " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
