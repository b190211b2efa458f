/*
 * Handles a client's unregistration by removing everything stored for the package: the
 * configuration item files, their item rows and the app's configuration row. It always reports
 * success.
 */
package com.samsung.android.scpm.configuration;

import android.os.Bundle;

import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.io.File;

public class ConfigurationWhenUnregister extends ProviderCallFunction {

    private static final Logger logger = Logger.get("ConfigurationWhenUnregister");

    @Override
    public Bundle apply(final String appId, final Bundle bundle) {
        logger.i("apply");
        final String pkg = bundle.getString("appId", null);

        // Runs first because the file paths come from the item rows deleted on the next line.
        ConfigurationItemDataManager.getFilePaths(pkg).forEach(path -> new File(path).delete());
        ConfigurationItemDataManager.delete(pkg);
        ConfigurationDataManager.delete(pkg);

        return new Result().bundle();
    }
}
