/*
 * Requests the wearable configuration and delivers it as a WearableConfigurationInfo.
 * createRequest targets the inherited API URL and sends context.payload as JSON. Its wearable
 * headers carry an owner id loaded from ClientAppTokenPreferences for the given clientAppId, along
 * with an optional device type. handleStream consumes the output into a Response and logs it. Gson
 * then maps the Response's JSON onto WearableConfigurationInfo, and the result is handed to the
 * request's response listener.
 */
package com.samsung.scsp.framework.wearable.api.job;

import com.google.gson.Gson;
import a.c.b.a.g;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.Response;
import com.samsung.scsp.framework.core.api.ResponsiveJob;
import com.samsung.scsp.framework.core.client.ClientAppTokenPreferences;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.wearable.WearableConfigurationInfo;
import com.samsung.scsp.framework.wearable.WearableHeaderSetup;
import com.samsung.scsp.framework.wearable.api.constant.ConfigurationApiContract;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class WearableDeviceGetConfigurationJobImpl extends ResponsiveJob {
    private final g logger = g.d("WearableDeviceGetConfigurationJobImpl");

    public WearableDeviceGetConfigurationJobImpl(HttpRequest.Method httpRequest, String name, String serviceId, Class clazz) {
        super(httpRequest, name, serviceId, clazz);
    }

    @Override
    public HttpRequest createRequest(ApiContext context, Listeners listeners) {
        // The URL is the API URL alone; nothing is appended to the builder.
        StringBuilder urlPath = new StringBuilder(getApiUrl(context.scontext));

        // The owner id stays null when no clientAppId is given. Otherwise it is the stored
        // preference value keyed by that id.
        String ownerId = null;
        if (context.parameters.containsKey(ConfigurationApiContract.Parameter.CLIENT_APP_ID)) {
            String clientAppId = context.parameters.getAsString(ConfigurationApiContract.Parameter.CLIENT_APP_ID);
            ownerId = ClientAppTokenPreferences.loadPreferenceAsString(context.scontext.getContext(), clientAppId);
        }
        String deviceType = null;
        if (context.parameters.containsKey(ConfigurationApiContract.Parameter.DEVICE_TYPE)) {
            deviceType = context.parameters.getAsString(ConfigurationApiContract.Parameter.DEVICE_TYPE);
        }

        Map<String, String> headerMap = WearableHeaderSetup.wearableDeviceHeader(context.scontextHolder, ownerId, deviceType);

        // The body is the raw context.payload string, labelled with the JSON content type.
        return getHttpRequestBuilder(context, urlPath.toString())
                .clearHeader()
                .responseListener(listeners.responseListener)
                .exceptErrorHandle(true)
                .payload(ConfigurationApiContract.CONTENT_TYPE_JSON, context.payload)
                .addHeaderMap(headerMap).build();
    }

    @Override
    public void handleStream(HttpRequest request, Map<String, List<String>> httpResponse, ByteArrayOutputStream output) throws ScspException {
        // consume turns the raw bytes into a Response before anything else is read.
        Response response = consume(output);
        logger.a(() -> "[onStream] : " + response);
        Gson gson = new Gson();
        // Gson fills fields whose names match the JSON keys, ignores extra keys, and leaves absent
        // fields at their defaults. The listener is taken from the request, so it is the one
        // attached in createRequest.
        request.getResponseListener().onResponse(gson.fromJson(response.toJson(), WearableConfigurationInfo.class));
    }
}
