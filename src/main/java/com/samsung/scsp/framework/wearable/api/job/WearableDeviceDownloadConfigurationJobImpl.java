/*
 * Builds the HTTP request for downloading a wearable policy file. The URL starts from the
 * inherited file URL, with an optional downloadApi suffix. Wearable device headers are built with
 * no owner id and an optional device type, and the response, progress and network-status listeners
 * are attached. The destination FILE_PATH is set on the request after it is built.
 */
package com.samsung.scsp.framework.wearable.api.job;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.FileTransferableJob;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.wearable.WearableHeaderSetup;
import com.samsung.scsp.framework.wearable.api.constant.ConfigurationApiContract;

import java.util.Map;

public class WearableDeviceDownloadConfigurationJobImpl extends FileTransferableJob {
    public WearableDeviceDownloadConfigurationJobImpl(HttpRequest.Method httpRequest, String name, String serviceId) {
        super(httpRequest, name, serviceId);
    }

    @Override
    public HttpRequest createRequest(ApiContext context, Listeners listeners) throws ScspException {
        // The base comes from getFileUrl, not getApiUrl as in the get-configuration job.
        StringBuilder urlPath = new StringBuilder(getFileUrl(context.scontext));

        // The downloadApi value is appended as-is, with no separator added. When the key is
        // absent, the request goes to the bare file URL.
        if (context.parameters.containsKey(ConfigurationApiContract.Parameter.DOWNLOAD_API)) {
            urlPath.append(context.parameters.getAsString(ConfigurationApiContract.Parameter.DOWNLOAD_API));
        }

        String deviceType = null;
        if (context.parameters.containsKey(ConfigurationApiContract.Parameter.DEVICE_TYPE)) {
            deviceType = context.parameters.getAsString(ConfigurationApiContract.Parameter.DEVICE_TYPE);
        }
        // The owner id is always null here. No client app token lookup happens, unlike in the
        // get-configuration job.
        Map<String, String> headerMap = WearableHeaderSetup.wearableDeviceHeader(context.scontextHolder, null, deviceType);

        // Headers are cleared first and the wearable map is added afterwards. Reversing those two
        // calls would clear the wearable headers too.
        HttpRequest httpRequest = getHttpRequestBuilder(context, urlPath.toString())
                .clearHeader()
                .responseListener(listeners.responseListener)
                .progressListener(listeners.progressListener)
                .networkStatusListener(listeners.networkStatusListener)
                .addHeaderMap(headerMap).build();
        // FILE_PATH is read without a containsKey check, unlike the other parameters in this
        // method.
        setFilePath(httpRequest, context.parameters.getAsString(ConfigurationApiContract.Parameter.FILE_PATH));
        return httpRequest;
    }
}
