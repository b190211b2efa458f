/*
 * Posts the context's JSON payload to the resolved API URL and maps the reply onto a
 * ClientAppFeatureInfo. The flow runs in two steps on one request object: createRequest attaches
 * the caller's listener, and handleStream reads the buffered body, logs it, converts it with Gson
 * and delivers it to that listener.
 */
package com.samsung.scsp.framework.core.identity.api.job;

import static com.samsung.scsp.framework.core.identity.api.constant.IdentityApiContract.CONTENT_TYPE_JSON;

import com.google.gson.Gson;
import a.c.b.a.g;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.Response;
import com.samsung.scsp.framework.core.api.ResponsiveJob;
import com.samsung.scsp.framework.core.client.ClientAppFeatureInfo;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class RegisterClientAppImpl extends ResponsiveJob {
    private static final String TAG = "RegisterClientAppImpl";
    private final g logger;

    public RegisterClientAppImpl(HttpRequest.Method method, String apiUrl, String url, Class responseClz) {
        super(method, apiUrl, url, responseClz);
        this.logger = g.d(TAG);
    }

    @Override
    public HttpRequest createRequest(ApiContext context, Listeners listeners) {
        // The URL is only getApiUrl(context.scontext); the payload goes out with the shared JSON
        // content type.
        return getHttpRequestBuilder(context, new StringBuilder().append(getApiUrl(context.scontext)).toString())
                .responseListener(listeners.responseListener)
                .exceptErrorHandle(true)
                .payload(CONTENT_TYPE_JSON, context.payload)
                .build();
    }

    @Override
    public void handleStream(HttpRequest request, Map<String, List<String>> headerMap, ByteArrayOutputStream stream) throws ScspException {
        // consume builds a Response from the complete buffered body before anything is logged or
        // parsed.
        Response res = consume(stream);
        this.logger.a(() -> "[onStream] : "  + res);
        // Serialising the Response back to JSON and parsing it into ClientAppFeatureInfo fills
        // matching fields; missing ones stay null or zero.
        ClientAppFeatureInfo registerInfo = new Gson().fromJson(res.toJson(), ClientAppFeatureInfo.class);
        // Delivery uses the listener stored on the request by createRequest, not the Listeners
        // object directly.
        request.getResponseListener().onResponse(registerInfo);
    }
}
