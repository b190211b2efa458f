/*
 * Handles a client's registration call. When the request bundle carries a receiver package name,
 * it creates or updates the app's configuration row with that receiver and a reset sync time, and
 * reports the outcome as a Result bundle.
 */
package com.samsung.android.scpm.configuration;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public class ConfigurationWhenRegister extends ProviderCallFunction {

    private static final Logger logger = Logger.get("ConfigurationWhenRegister");

    @Override
    public Bundle apply(final String appId, final Bundle bundle) {
        logger.i("apply");
        // The package comes from the bundle's "appId" entry, not the appId parameter.
        final String pkg = bundle.getString("appId", null);
        final String receiverPackageName = bundle.getString("receiverPackageName", null);

        // Without a receiver package name nothing is written and success is returned.
        if (receiverPackageName != null) {
            var values = new ContentValues();
            values.put(ConfigurationTable.RECEIVER_PACKAGE_NAME, receiverPackageName);
            // Zero marks the app as never synced.
            values.put(ConfigurationTable.LAST_SYNC_TIME, 0L);
            if (ConfigurationDataManager.initialize(pkg, values)) {
                return new Result().bundle();
            }
            logger.e("initialize failed: " + pkg);
            return new Result(90000000, "Couldn't initialize, update / insert db failed.").bundle();
        }
        return new Result().bundle();
    }
}
