/*
 * Collects the app ids to sync over Wi-Fi from the configuration rows that
 * ConfigurationDataManager returns for the current time. It logs each row at debug level.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.error.Logger;

import java.util.ArrayList;
import java.util.List;

public class WifiTargetAppCollector {
    private final Logger logger = Logger.get("WifiTargetAppCollector");

    public List<String> collect() {
        logger.i("collect wifi target apps");

        List<String> appIds = new ArrayList<>();
        // Ids keep the order getPackageList returns them in, and duplicates are not removed.
        ConfigurationDataManager.getPackageList(System.currentTimeMillis()).forEach(v -> {
            // The message goes in as a lambda, so describeVo runs only when the logger calls it.
            logger.d(() -> describeVo(v));
            appIds.add(v.appId);
        });

        return appIds;
    }

    public static String describeVo(ConfigurationVo configVo) {
        return "appId : " + configVo.appId + ", version : " + configVo.version;
    }
}
