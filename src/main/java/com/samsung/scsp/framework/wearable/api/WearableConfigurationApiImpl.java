/*
 * Registers the two download jobs behind the wearable configuration requests. One POSTs to the
 * fetch-changes path and maps the response to WearableConfigurationInfo, and the other GETs a
 * policy file under the configuration base path. The job names match the ReadRequest names
 * declared in WearableConfigurationApiControlImpl.
 */
package com.samsung.scsp.framework.wearable.api;

import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.wearable.WearableConfigurationInfo;
import com.samsung.scsp.framework.wearable.api.job.WearableDeviceDownloadConfigurationJobImpl;
import com.samsung.scsp.framework.wearable.api.job.WearableDeviceGetConfigurationJobImpl;

public class WearableConfigurationApiImpl extends AbstractApi {
    private static final String API_BASE = "/configuration/v1/agent/apps/configurations/fetch-changes";
    private static final String API_DOWNLOAD_FILE = "/configuration/v1";

    /**
     * Package-private, so only classes in this package, such as the control class, can create it.
     */
    WearableConfigurationApiImpl() {
        addDownload(new WearableDeviceGetConfigurationJobImpl(HttpRequest.Method.POST, "GET_WEARABLE_POLICIES", API_BASE, WearableConfigurationInfo.class));
        addDownload(new WearableDeviceDownloadConfigurationJobImpl(HttpRequest.Method.GET, "DOWNLOAD_WEARABLE_POLICY_FILE", API_DOWNLOAD_FILE));
    }
}
