/*
 * Sends a device's properties to the identity update endpoint as a JSON POST. update resolves the
 * base URL through ScspErs for the app id, then appends the update path. It wraps the fields built
 * by makePayload under "deviceProperties" and posts the request through the holder's network. The
 * stream listener treats any status other than 204 as a failure: it parses the body into a
 * Response and throws ScspException with the server's rcode and rmsg. The method itself returns
 * true in every case it returns, so failure is signalled only by an exception.
 */
package com.samsung.scsp.framework.wearable.api;

import com.google.gson.JsonObject;
import a.c.b.a.g;

import com.samsung.scsp.framework.core.DefaultErrorListener;
import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.Response;
import com.samsung.scsp.framework.core.ers.ScspErs;
import com.samsung.scsp.framework.core.identity.DeviceInfo;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;
import com.samsung.scsp.framework.core.network.Network;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class WearableUpdateApiImpl {
    /**
     * The same path serves twice: as the key for the ERS base-URL lookup and as the suffix
     * appended to the returned base.
     */
    private static final String IDENTITY_V_1_UPDATE = "/identity/v1/update";
    private static final String RMSG = "rmsg";
    private final String TAG = "WearableUpdateApiImpl";
    private final g logger = g.d(TAG);
    private final String DEVICE_PROPERTIES = "deviceProperties";

    private final SContextHolder scontextHolder;
    private final SContext scontext;

    public WearableUpdateApiImpl(SContextHolder scontextHolder) {
        this.scontextHolder = scontextHolder;
        // The SContext is read from the holder once, here, so the instance keeps using that object
        // even if the holder's field is later reassigned.
        this.scontext = scontextHolder.scontext;
    }

    /**
     * Copies only the non-empty DeviceInfo fields, under their wire names. A DeviceInfo whose
     * fields are all empty yields "{}", which is still sent under deviceProperties.
     */
    private JsonObject makePayload(DeviceInfo deviceInfo) {
        JsonObject payload = new JsonObject();
        if (!StringUtil.isEmpty(deviceInfo.getAlias())) {
            payload.addProperty("alias", deviceInfo.getAlias());
        }
        if (!StringUtil.isEmpty(deviceInfo.getOsVersion())) {
            payload.addProperty("osVersion", deviceInfo.getOsVersion());
        }
        if (!StringUtil.isEmpty(deviceInfo.getSimMcc())) {
            payload.addProperty("simMcc", deviceInfo.getSimMcc());
        }
        if (!StringUtil.isEmpty(deviceInfo.getSimMnc())) {
            payload.addProperty("simMnc", deviceInfo.getSimMnc());
        }
        if (!StringUtil.isEmpty(deviceInfo.getPlatformVersion())) {
            payload.addProperty("platformVersion", deviceInfo.getPlatformVersion());
        }
        return payload;
    }

    /**
     * Builds the URL, payload and request in that order, then posts them.
     */
    public boolean update(DeviceInfo deviceInfo) throws ScspException {
        String ersUrl = ScspErs.getBaseUrlOfPath(this.scontext.getContext(),
                this.scontext.getAccountInfoSupplier().getAppId(), IDENTITY_V_1_UPDATE);
        // The full URL is the ERS base for this path followed by "/identity/v1/update".
        String url = ersUrl + IDENTITY_V_1_UPDATE;

        JsonObject payload = new JsonObject();
        // With a null deviceInfo the body is just "{}", with no deviceProperties key at all.
        if (deviceInfo != null) {
            payload.add(DEVICE_PROPERTIES, makePayload(deviceInfo));
        }
        HttpRequest httpRequest = new HttpRequestImpl.HttpRequestBuilder(scontextHolder, HttpRequest.Method.POST, url)
                .name(TAG)
                .payload("application/json", payload.toString())
                .build();
        this.scontextHolder.network.post(httpRequest, new DefaultErrorListener(TAG),
                new Network.StreamListener<ByteArrayOutputStream>() {
            @Override
            public void onStream(HttpRequest request, Map<String, List<String>> headers, ByteArrayOutputStream output)
                    throws ScspException {
                // Anything other than 204 No Content is treated as a failure
                if (Integer.parseInt(headers.get("HTTP_STATUS").get(0)) != 204) {
                    Response response = new Response(output);
                    logger.a(() -> "[onStream] : " + response);
                    // The failure message comes from the "rmsg" field of the body JSON, and the
                    // code from the Response's rcode.
                    String rmsg = response.toJson().get(RMSG).getAsString();
                    throw new ScspException(response.getRcode(), rmsg);
                }
            }
        }, null);
        // This line is reached only if the post returns normally.
        return true;
    }
}
