/*
 * Sends the device-registration POST to the identity service and records the result in
 * WearableDevicePreferences. The URL is the service base URL for the register path with that path
 * appended, the JSON body comes from makePayload, and the headers come from
 * WearableDeviceIdentityHeader. The same header map is checked again inside the response callback.
 * If it carried account headers, a 200 response sets the account-registered flag, deletes the
 * cached cloud token and its expiry, and stores the OS version, alias, platform version and any
 * SIM codes taken from the sent payload. Otherwise only the device-registered flag is set. Any
 * status other than 200 leaves the stored values unchanged.
 */
package com.samsung.scsp.framework.wearable.api;

import com.google.gson.JsonObject;
import a.c.b.a.g;

import com.samsung.scsp.framework.core.DefaultErrorListener;
import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.ers.ScspErs;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;
import com.samsung.scsp.framework.core.network.Network;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.framework.wearable.WearableDeviceInfo;
import com.samsung.scsp.framework.wearable.WearableDevicePreferences;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class WearableDeviceRegistrationApiImpl {
    private static final String TAG = "WearableDeviceRegistrationApiImpl";
    private static final String BASE_URI = "/identity/v1";
    private static final String REGISTER_URI = BASE_URI + "/register";
    private final g logger = g.d(TAG);
    private final SContext scontext;
    private final SContextHolder scontextHolder;
    private final WearableDeviceIdentityHeader identityHeader = new WearableDeviceIdentityHeader();

    public WearableDeviceRegistrationApiImpl(SContextHolder sContextHolder) {
        scontextHolder = sContextHolder;
        scontext = sContextHolder.scontext;
    }

    /**
     * Builds a body shaped as {"app":{"version"},"device":{...}}; the first seven device fields
     * are always added, and modelCode, simMcc, simMnc and csc are added only when they are
     * non-empty.
     */
    private JsonObject makePayload(WearableDeviceInfo wearableDeviceInfo) {
        JsonObject root = new JsonObject();

        JsonObject app = new JsonObject();
        app.addProperty("version", wearableDeviceInfo.version);
        root.add("app", app);

        JsonObject device = new JsonObject();
        device.addProperty("osType", wearableDeviceInfo.osType);
        device.addProperty("osVersion", wearableDeviceInfo.osVersion);
        device.addProperty("platformVersion", wearableDeviceInfo.platformVersion);
        device.addProperty("type", wearableDeviceInfo.deviceType);
        device.addProperty("countryCode", wearableDeviceInfo.countryCode);
        device.addProperty("modelName", wearableDeviceInfo.modelName);
        device.addProperty("alias", wearableDeviceInfo.alias);
        String modelCode = wearableDeviceInfo.modelCode;
        if (!StringUtil.isEmpty(modelCode)) {
            device.addProperty("modelCode", modelCode);
        }
        String simMcc = wearableDeviceInfo.simMcc;
        if (!StringUtil.isEmpty(simMcc)) {
            device.addProperty("simMcc", simMcc);
        }
        String simMnc = wearableDeviceInfo.simMnc;
        if (!StringUtil.isEmpty(simMnc)) {
            device.addProperty("simMnc", simMnc);
        }
        String csc = wearableDeviceInfo.csc;
        if (!StringUtil.isEmpty(csc)) {
            device.addProperty("csc", csc);
        }
        root.add("device", device);

        return root;
    }

    public void register(WearableDeviceInfo wearableDeviceInfo) throws ScspException {
        // The base URL is looked up for the register path and the path is then appended again to
        // form the full URL.
        String baseUrlOfPath = ScspErs.getBaseUrlOfPath(scontext.getContext(), scontext.getAccountInfoSupplier().getAppId(), REGISTER_URI);
        String url = baseUrlOfPath + REGISTER_URI;
        JsonObject payload = makePayload(wearableDeviceInfo);

        // Kept in a local so the callback can later see whether account headers were sent.
        Map<String, String> requestHeader = identityHeader.get(scontextHolder, wearableDeviceInfo);

        HttpRequest httpRequest = new HttpRequestImpl.HttpRequestBuilder(scontextHolder, HttpRequest.Method.POST, url)
                .name(TAG)
                .clearHeader()
                .payload("application/json", payload.toString())
                .addHeaderMap(requestHeader)
                .build();

        scontextHolder.network.post(httpRequest, new DefaultErrorListener(TAG), new Network.StreamListener<ByteArrayOutputStream>() {
            @Override
            public void onStream(HttpRequest request, Map<String, List<String>> responseHeaders, ByteArrayOutputStream stream) {
                // The status is read from the first value of the HTTP_STATUS response entry.
                int status = Integer.parseInt(responseHeaders.get("HTTP_STATUS").get(0));
                if (status == 200) {
                    // Both account headers present means the registration was done with an
                    // account.
                    if (requestHeader.containsKey(WearableDeviceIdentityHeader.X_SC_ACCESS_TOKEN) && requestHeader.containsKey(WearableDeviceIdentityHeader.X_SC_UID)) {
                        WearableDevicePreferences.savePreferenceAsBoolean(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.IS_ACCOUNT_REGISTERED, true);
                        // Deleting the cached cloud token means WearableDeviceToken.get no longer
                        // returns the token cached before this registration.
                        WearableDevicePreferences.removePreferenceAsKey(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.CLOUD_TOKEN);
                        WearableDevicePreferences.removePreferenceAsKey(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.CLOUD_TOKEN_EXPIRED_ON);
                        logger.e("Success to register with account, remove cloudToken");
                        JsonObject device = payload.getAsJsonObject("device");
                        // These values come from the sent payload, not from the response body.
                        WearableDevicePreferences.savePreferenceAsString(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.OS_VERSION, device.get("osVersion").getAsString());
                        WearableDevicePreferences.savePreferenceAsString(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.ALIAS, device.get("alias").getAsString());
                        WearableDevicePreferences.savePreferenceAsString(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.PLATFORM_VERSION, device.get("platformVersion").getAsString());
                        // SIM codes are stored only when makePayload included them, which means
                        // they were non-empty.
                        if (device.has("simMcc"))
                            WearableDevicePreferences.savePreferenceAsString(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.SIM_MCC, device.get("simMcc").getAsString());
                        if (device.has("simMnc"))
                            WearableDevicePreferences.savePreferenceAsString(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.SIM_MNC, device.get("simMnc").getAsString());
                    } else {
                        // Without account headers only this flag is set and no cached token is
                        // removed.
                        WearableDevicePreferences.savePreferenceAsBoolean(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.IS_DEVICE_REGISTERED, true);
                        logger.e("Success to register without account");
                    }
                }
            }
        }, null);
    }
}
