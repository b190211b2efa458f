/*
 * Downloader variant for a mobile-only connection. It selects from the working policies the
 * Android configuration entries that are not wifiOnly, and before downloading it checks only
 * runtime device conditions. isStartOnWifi returns false for this variant.
 */
package com.samsung.android.scpm.configuration;

import scpm.core.ScaWorkingPoliciesDownloader;

import com.samsung.android.scpm.common.vo.ScaWorkingPoliciesVo;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ConfigurationMobileNetworkDownloader extends ConfigurationDownloader {
    private static final Logger logger = Logger.get("ConfigurationMobileNetworkDownloader");

    @Override
    public boolean isStartOnWifi() {
        return false;
    }

    @Override
    public List<String> queryAppIds() {
        logger.i("queryAppIds");
        List<String> appIds = new ArrayList<>();

        // Built from the array in the working-policies response held by
        // ScaWorkingPoliciesDownloader; entries marked wifiOnly are left out of the result.
        List<ScaWorkingPoliciesVo.Configuration.Android> android= Arrays.asList(ScaWorkingPoliciesDownloader
                .getWorkingPolicies().configuration.android);

        android.forEach(v->{
            // The description is passed as a supplier rather than as a built string.
            logger.d(() -> ConfigurationMobileNetworkDownloader.describeAndroid(v));
            if(!v.wifiOnly) {
                appIds.add(v.appId);
            }
        });
        return appIds;
    }

    private static String describeAndroid(ScaWorkingPoliciesVo.Configuration.Android android) {
        return "android appId : " + android.appId + ", wifiOnly : " + android.wifiOnly
                + ", force : " + android.force;
    }

    @Override
    public Result verifyCondition() {
        // networkVerify is not used here, because it reports wifi_unstable whenever wifi is down,
        // which is exactly the state this downloader runs in.
        return ConfigurationPolicy.runtimeVerify();
    }
}
