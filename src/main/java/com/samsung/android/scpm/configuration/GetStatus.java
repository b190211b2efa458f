/*
 * Builds a status bundle for an app. It starts from a default Result, adds the app's filter id,
 * then adds the content version and id of the configuration item named in the request.
 */
package com.samsung.android.scpm.configuration;

import android.os.Bundle;

import com.samsung.scsp.error.Result;

public class GetStatus extends ConfigurationFunction {

    private static final String CONFIGURATION_NAME = "configurationName";

    @Override
    public Bundle execute(final String appId, final ConfigurationVo configVo, final Bundle extra) {
        Result result = new Result();
        Bundle bundle;
        // extra must not be null, since its "configurationName" is read unconditionally below.
        Bundle extraBundle = extra;

        bundle = result.bundle();

        if (configVo != null) {
            bundle.putString("filterId", configVo.filterId);
        } else {
            // An empty string stands in when the app has no configuration row.
            bundle.putString("filterId", "");
        }

        // Looked up by configuration name alone, independent of appId or configVo.
        ConfigurationItemVo configItemVo = ConfigurationItemDataManager.getConfigurationItemVo(extraBundle.getString(CONFIGURATION_NAME));
        bundle.putInt("contentVersion", configItemVo.contentVersion);
        bundle.putString("contentId", configItemVo.contentId);

        return bundle;
    }
}
