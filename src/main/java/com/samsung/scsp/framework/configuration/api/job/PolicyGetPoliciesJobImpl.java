/*
 * Builds the GET_POLICIES request from the API URL, the common headers and an optional client-app
 * token, and parses the buffered reply into a ConfigurationInfo. The token is loaded from
 * ClientAppTokenPreferences only when a CLIENT_APP_ID parameter is present. The parsed object goes
 * to the response listener attached in createRequest, which is how ScspConfiguration.list receives
 * its result.
 */
package com.samsung.scsp.framework.configuration.api.job;

import a.c.b.a.g;

import com.google.gson.Gson;
import com.samsung.scsp.framework.configuration.api.constant.ConfigurationApiContract;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.Response;
import com.samsung.scsp.framework.core.api.ResponsiveJob;
import com.samsung.scsp.framework.core.client.ClientAppTokenPreferences;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HeaderSetup;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.odm.dos.configuration.ConfigurationInfo;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Posts the caller's JSON payload and turns the streamed response into a ConfigurationInfo for the
 * response listener.
 */
public class PolicyGetPoliciesJobImpl extends ResponsiveJob {
    private final g logger = g.d(PolicyGetPoliciesJobImpl.class.getSimpleName());

    public PolicyGetPoliciesJobImpl(HttpRequest.Method method, String name, String apiPath, Class clsOfT) {
        super(method, name, apiPath, clsOfT);
    }

    @Override
    public HttpRequest createRequest(ApiContext context, Listeners listeners) {
        StringBuilder requestUrl = new StringBuilder(getApiUrl(context.scontext));
        final String token;
        // Without CLIENT_APP_ID the token stays null, and commonHeader is called with null.
        if (context.parameters.containsKey(ConfigurationApiContract.Parameter.CLIENT_APP_ID)) {
            String appId = context.parameters.getAsString(ConfigurationApiContract.Parameter.CLIENT_APP_ID);
            token = ClientAppTokenPreferences.loadPreferenceAsString(context.scontext.getContext(), appId);
        } else {
            token = null;
        }
        Map<String, String> headerMap = HeaderSetup.commonHeader(context.scontextHolder, token);

        // clearHeader is called before addHeaderMap, so the common headers are added after the
        // clearing; swapping the two calls would place them before it.
        return getHttpRequestBuilder(context, requestUrl.toString())
            .clearHeader()
            .responseListener(listeners.responseListener)
            .exceptErrorHandle(true)
            .payload(ConfigurationApiContract.CONTENT_TYPE_JSON, context.payload)
            .addHeaderMap(headerMap)
            .build();
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException here, before the listener is called.
     */
    @Override
    public void handleStream(HttpRequest request, Map<String, List<String>> header, ByteArrayOutputStream byteStream) throws ScspException {
        // consume is synchronized on this job, so concurrent replies handled by one job instance
        // are wrapped one at a time.
        Response response = consume(byteStream);
        logger.a(() -> "[onStream] : " + response);
        // The listener is the one attached in createRequest; the body goes through
        // response.toJson() before conversion to ConfigurationInfo.
        request.getResponseListener().onResponse(new Gson().fromJson(response.toJson(), ConfigurationInfo.class));
    }


}
