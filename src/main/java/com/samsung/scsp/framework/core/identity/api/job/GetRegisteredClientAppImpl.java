/*
 * Builds a request with no body to the resolved API URL, then turns the streamed reply into a
 * RegisteredClientAppInfo. The listener attached in createRequest is the one handleStream later
 * reads back from the request, so both methods must use the same request object.
 */
package com.samsung.scsp.framework.core.identity.api.job;

import com.google.gson.Gson;
import a.c.b.a.g;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.Response;
import com.samsung.scsp.framework.core.api.ResponsiveJob;
import com.samsung.scsp.framework.core.client.RegisteredClientAppInfo;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class GetRegisteredClientAppImpl extends ResponsiveJob {
    private static final String TAG = "GetRegisteredClientAppImpl";
    private final g logger;

    public GetRegisteredClientAppImpl(HttpRequest.Method method, String apiUrl, String url, Class responseClz) {
        super(method, apiUrl, url, responseClz);
        this.logger = g.d(TAG);
    }

    @Override
    public HttpRequest createRequest(ApiContext context, Listeners listeners) {
        // Unlike the other identity jobs, no payload is set; the call carries only the URL and the
        // listener.
        return getHttpRequestBuilder(context, new StringBuilder().append(getApiUrl(context.scontext)).toString())
                .responseListener(listeners.responseListener)
                .exceptErrorHandle(true)
                .build();
    }

    @Override
    public void handleStream(HttpRequest request, Map<String, List<String>> headerMap, ByteArrayOutputStream stream) throws ScspException {
        // consume wraps the buffered response bytes in a Response, which is then logged and
        // converted.
        Response res = consume(stream);
        this.logger.a(() -> "[onStream] : "  + res);
        // The Response is serialised back to JSON and parsed with Gson, which skips unknown JSON
        // fields and leaves absent ones at their defaults.
        RegisteredClientAppInfo info = new Gson().fromJson(res.toJson(), RegisteredClientAppInfo.class);
        // The parsed info goes to the listener taken from listeners.responseListener when the
        // request was built.
        request.getResponseListener().onResponse(info);
    }
}
