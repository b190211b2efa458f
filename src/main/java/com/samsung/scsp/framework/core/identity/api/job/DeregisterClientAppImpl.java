/*
 * Builds the HTTP request for one identity call: the target is the API URL resolved from the
 * context, and the context's payload is attached as a JSON body. No stream handling is defined
 * here, so the response follows the base ResponsiveJob behaviour.
 */
package com.samsung.scsp.framework.core.identity.api.job;

import static com.samsung.scsp.framework.core.identity.api.constant.IdentityApiContract.CONTENT_TYPE_JSON;

import a.c.b.a.g;

import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ResponsiveJob;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

public class DeregisterClientAppImpl extends ResponsiveJob {
    private static final String TAG = "DeregisterClientAppImpl";
    private final g logger;

    /**
     * Method, URLs and response class pass straight to ResponsiveJob; only the tagged logger is
     * set up here.
     */
    public DeregisterClientAppImpl(HttpRequest.Method method, String apiUrl, String url, Class responseClz) {
        super(method, apiUrl, url, responseClz);
        this.logger = g.d(TAG);
    }

    @Override
    public HttpRequest createRequest(ApiContext context, Listeners listeners) {
        // The request URL is exactly getApiUrl(context.scontext), since the StringBuilder appends
        // nothing else to it.
        return getHttpRequestBuilder(context, new StringBuilder().append(getApiUrl(context.scontext)).toString())
                .responseListener(listeners.responseListener)
                .exceptErrorHandle(true)
                .payload(CONTENT_TYPE_JSON, context.payload)
                .build();
    }
}
