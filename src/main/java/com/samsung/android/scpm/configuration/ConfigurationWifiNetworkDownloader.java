/*
 * A ConfigurationDownloader variant that runs over Wi-Fi. It checks every configuration policy
 * condition, and it takes its target app ids from WifiTargetAppCollector.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.List;

class ConfigurationWifiNetworkDownloader extends ConfigurationDownloader {
    private static final Logger logger = Logger.get("ConfigurationWifiNetworkDownloader");
    private final WifiTargetAppCollector collector = new WifiTargetAppCollector();

    public ConfigurationWifiNetworkDownloader() {
    }

    @Override
    public Result verifyCondition() {
        // verifyAll rather than a narrower check, so every policy condition must pass.
        return ConfigurationPolicy.verifyAll();
    }

    @Override
    public boolean isStartOnWifi() {
        return true;
    }

    @Override
    public List<String> queryAppIds() {
        logger.i("queryAppIds");
        return collector.collect();
    }
}
