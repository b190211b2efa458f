/*
 * Stores and looks up a service key id per service id in kmx_sdk_table. Rows are tagged with a
 * guid taken from the SDK version, which is encoded at database version 2 or later to match the
 * upgrade migration. Both methods first delete rows whose guid differs from the current one. Each
 * method takes a handle from the helper and returns it through releaseDatabase in its finally
 * block.
 */
package kmx.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.samsung.android.kmxservice.sdk.util.EscrowVaultResult;

import kmx.deviceinfo.SdkContext;

public final class ServiceKeyStore {

    public static final String TAG = "KMX|".concat("KmxDBAdapter");

    public final KmxSqliteHelper helper;

    public ServiceKeyStore(Context context) {
        helper = new KmxSqliteHelper(context);
    }

    public final String getServiceKeyId(String serviceId) {
        SQLiteDatabase database = helper.getReadableDatabase();
        String guid = database.getVersion() >= 2 ?
                EscrowVaultResult.encodeGuid(SdkContext.getSdkVersion()) : SdkContext.getSdkVersion();
        // delete old data
        int deleted = database.delete("kmx_sdk_table", "user_guid!= ? ", new String[]{guid});
        if (deleted > 0) {
            Log.i(TAG, "getServiceKeyId: deleted = " + deleted);
        }

        // Returns service_key_id from the first row matching both service id and guid. No match or
        // an exception falls through to the null at the end, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = database.query("kmx_sdk_table",
                new String[]{"service_key_id"},
                "service_id= ? AND user_guid=?",
                new String[]{serviceId, guid},
                null, null, null, null
        )) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            } else {
                Log.i(TAG, "[SERVICE_KEY_ID] result null or empty");
            }
        } catch (Exception e) {
            Log.e(TAG, "[SERVICE_KEY_ID] " + e);
        } finally {
            helper.releaseDatabase(database);
        }

        return null;
    }

    public final void saveServiceKeyId(String guid, String serviceId, String serviceKeyId) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // A null guid returns before the transaction starts, so nothing is deleted or written.
        if (guid == null) return;

        String guidString = database.getVersion() >= 2 ?
                EscrowVaultResult.encodeGuid(SdkContext.getSdkVersion()) : SdkContext.getSdkVersion();
        try {
            // The delete and the update or insert share one transaction. setTransactionSuccessful
            // is reached only without an exception; otherwise endTransaction rolls it all back.
            database.beginTransaction();

            // delete old data
            int deleted = database.delete("kmx_sdk_table", "user_guid!= ? ", new String[]{guidString});

            Log.i(TAG, "insertServiceKeyId: deleted old guid = " + deleted);

            ContentValues values = new ContentValues();
            values.put("service_key_id", serviceKeyId);
            int updated = database.update("kmx_sdk_table", values, "service_id= ?", new String[]{serviceId});

            // With no existing row, the values that already hold the key id gain guid and service
            // id and are inserted. So the first save for a service inserts a row, and later saves
            // update it.
            if (updated == 0) {
                values.put("user_guid", guidString);
                values.put("service_id", serviceId);
                long inserted = database.insert("kmx_sdk_table", null, values);
                Log.i(TAG, "insertServiceKeyId: inserted guid = " + inserted);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "[insertServiceKeyId]" + e);
        } finally {
            database.endTransaction();
            helper.releaseDatabase(database);
        }
    }
}
