/*
 * Requests an access token for a wearable device and caches it according to the account state. The
 * POST to the tokens path carries the identity headers plus the app version header and has no
 * body. The response callback reads tokenType, accessToken and expiresAt, joins the first two into
 * the header value and saves it with its expiry in milliseconds. The value goes under the
 * cloud-token keys when account headers were sent and under the device-token keys otherwise. issue
 * returns that same value, which the callback passes out through a one-element array.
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
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;
import com.samsung.scsp.framework.core.network.Network;
import com.samsung.scsp.framework.wearable.WearableDeviceInfo;
import com.samsung.scsp.framework.wearable.WearableDevicePreferences;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class WearableDeviceTokenApiImpl {
    private static final String TAG = "WearableDeviceTokenApiImpl";
    private static final String TOKEN_URI = "/identity/v1/tokens";
    private final g logger = g.d(TAG);
    private final SContext scontext;
    private final SContextHolder scontextHolder;
    private final WearableDeviceIdentityHeader identityHeader = new WearableDeviceIdentityHeader();

    public WearableDeviceTokenApiImpl(SContextHolder sContextHolder) {
        scontextHolder = sContextHolder;
        scontext = sContextHolder.scontext;
    }

    public String issue(WearableDeviceInfo wearableDeviceInfo) throws ScspException {
        String baseUrlOfPath = ScspErs.getBaseUrlOfPath(scontext.getContext(), scontext.getAccountInfoSupplier().getAppId(), TOKEN_URI);
        String url = baseUrlOfPath + TOKEN_URI;

        Map<String, String> requestHeader = identityHeader.get(scontextHolder, wearableDeviceInfo);
        HttpRequest httpRequest = new HttpRequestImpl.HttpRequestBuilder(scontextHolder, HttpRequest.Method.POST, url)
                .name(TAG)
                .clearHeader()
                .addHeaderMap(requestHeader)
                .addHeader(WearableDeviceIdentityHeader.X_SC_APP_VERSION, wearableDeviceInfo.version)
                .build();

        // A one-element array lets the anonymous listener hand back a value; issue returns
        // whatever the array holds once post returns, which is null if the callback never stored
        // anything.
        final String[] cloudToken = new String[1];
        scontextHolder.network.post(httpRequest, new DefaultErrorListener(TAG), new Network.StreamListener<ByteArrayOutputStream>() {
            @Override
            public void onStream(HttpRequest request, Map<String, List<String>> responseHeaders, ByteArrayOutputStream stream) throws ScspException {
                Response response = new Response(stream);
                JsonObject responseBody = response.toJson();

                logger.a(() -> "[onStream] : token response received");

                String tokenType = responseBody.get("tokenType").getAsString();
                String accessToken = responseBody.get("accessToken").getAsString();
                // expiresAt is multiplied by 1000 before storing, so it is compared as
                // milliseconds: 1700000000 is stored as 1700000000000 and checked against
                // System.currentTimeMillis.
                long expiredAt = responseBody.get("expiresAt").getAsLong();
                // For example, tokenType "Bearer" and accessToken "abc" give "Bearer abc", which
                // is the string cached and returned.
                cloudToken[0] = tokenType + " " + accessToken;

                // Account headers present means an account token, stored under the cloud-token
                // keys that WearableDeviceToken checks first.
                if (requestHeader.containsKey(WearableDeviceIdentityHeader.X_SC_ACCESS_TOKEN) && requestHeader.containsKey(WearableDeviceIdentityHeader.X_SC_UID)) {
                    WearableDevicePreferences.savePreferenceAsString(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.CLOUD_TOKEN, cloudToken[0]);
                    WearableDevicePreferences.savePreferenceAsLong(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.CLOUD_TOKEN_EXPIRED_ON, expiredAt * 1000L);
                    logger.e("Success to issue token with account");
                } else {
                    // Without an account the same value goes under the device-token keys, which
                    // WearableHeaderSetup uses only for features that do not require an account.
                    WearableDevicePreferences.savePreferenceAsString(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.DEVICE_TOKEN, cloudToken[0]);
                    WearableDevicePreferences.savePreferenceAsLong(scontext.getContext(), wearableDeviceInfo.deviceType + WearableDevicePreferences.DEVICE_TOKEN_EXPIRED_ON, expiredAt * 1000L);
                    logger.e("Success to issue token without account");
                }
            }
        }, null);
        return cloudToken[0];
    }
}
