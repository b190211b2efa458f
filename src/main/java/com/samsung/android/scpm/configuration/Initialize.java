/*
 * Creates or updates an app's configuration row with the version and receiver package name from
 * the request. When an existing row's version changes, it also resets the sync time so the next
 * run fetches again.
 */
package com.samsung.android.scpm.configuration;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public class Initialize extends ConfigurationFunction {
    private static final Logger logger = Logger.get("Initialize");

    @Override
    public Bundle execute(final String appId, final ConfigurationVo configVo, final Bundle extra) {
        final String version = extra.getString("version");
        final String receiverPackageName = extra.getString("receiverPackageName");

        ContentValues contentValues = new ContentValues();
        contentValues.put(ConfigurationTable.VERSION, version);
        // Both values are written even if null, overwriting whatever was stored.
        contentValues.put(ConfigurationTable.RECEIVER_PACKAGE_NAME, receiverPackageName);

        // Stored "1.0" and requested "1.1" resets the sync time, a null requested version does
        // not, and a first-time call with no row leaves lastSyncTime out entirely.
        if (configVo != null && (version != null && !version.equals(configVo.version))) {
            logger.i("version updated");
            contentValues.put(ConfigurationTable.LAST_SYNC_TIME, 0L);
        }

        if (ConfigurationDataManager.initialize(appId, contentValues)) {
            return new Result().bundle();
        }

        logger.e("initialize failed: " + appId);
        return new Result(90000000, "Couldn't initialize, update / insert db failed.").bundle();
    }
}
