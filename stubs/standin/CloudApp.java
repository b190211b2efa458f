// Stand-in for the device's cloud app (not on this machine): its status provider, which hands the
// e2ee screens, per group, the intents of its own "your data" and "encrypt data" screens. A run
// or test answers those screens' results as the cloud app would.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class CloudApp extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.android.scloud.statusprovider";
    public static final String PACKAGE = "com.samsung.android.scloud";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        switch (method) {
            case "e2ee_backup_info":
                return info("SHOW_BACK_UP_YOUR_DATA", "SHOW_ENCRYPT_BACKUP_DATA", "BACK_UP_YOUR_DATA", "BACKUP_E2EE_STATUS");
            case "e2ee_sync_info":
                return info("SHOW_SYNC_YOUR_DATA", "SHOW_ENCRYPT_SYNC_DATA", "SYNC_YOUR_DATA", "SYNC_E2EE_STATUS");
            default:
                return null;
        }
    }

    /** The two screens' intents, each naming the extra it takes its argument in. */
    private static Bundle info(String dataKey, String encryptKey, String argumentKey, String statusKey) {
        Bundle info = new Bundle();
        info.putParcelable(dataKey, screen(dataKey, argumentKey));
        info.putParcelable(encryptKey, screen(encryptKey, statusKey));
        return info;
    }

    private static Intent screen(String action, String requiredKey) {
        ArrayList<String> keys = new ArrayList<>(List.of(requiredKey));
        return new Intent(PACKAGE + ".action." + action).setPackage(PACKAGE).putStringArrayListExtra("REQUIRED_KEY", keys);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
