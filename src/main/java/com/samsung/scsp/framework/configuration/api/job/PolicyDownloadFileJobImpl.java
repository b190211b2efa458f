/*
 * Builds the request that downloads a policy file. The URL is the file base URL with the caller's
 * downloadApi appended, and the reply is tied to the FILE_PATH chosen by
 * ScspConfiguration.download. The caller's response, progress and network-status listeners are
 * attached as given.
 */
package com.samsung.scsp.framework.configuration.api.job;

import com.samsung.scsp.framework.configuration.api.constant.ConfigurationApiContract;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.FileTransferableJob;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

public class PolicyDownloadFileJobImpl extends FileTransferableJob {

    public PolicyDownloadFileJobImpl(HttpRequest.Method method, String name, String apiPath) {
        super(method, name, apiPath);
    }

    @Override
    public HttpRequest createRequest(ApiContext context, Listeners listeners) throws ScspException {
        StringBuilder requestUrl = new StringBuilder(getFileUrl(context.scontext));
        // downloadApi is appended as-is with no separator added, and without the key the bare file
        // URL is requested.
        if (context.parameters.containsKey(ConfigurationApiContract.Parameter.DOWNLOAD_API)) {
            requestUrl.append(context.parameters.getAsString(ConfigurationApiContract.Parameter.DOWNLOAD_API));
        }
        HttpRequest request = getHttpRequestBuilder(context, requestUrl.toString())
            .responseListener(listeners.responseListener)
            .progressListener(listeners.progressListener)
            .networkStatusListener(listeners.networkStatusListener)
            .build();
        // The path is set on the already built request, and download later checks the length of
        // this same path.
        setFilePath(request, context.parameters.getAsString(ConfigurationApiContract.Parameter.FILE_PATH));
        return request;
    }

}
