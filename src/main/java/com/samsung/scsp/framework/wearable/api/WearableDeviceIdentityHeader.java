/*
 * Builds the identity headers sent with the register and token calls. The user agent, app id and
 * cdid come from the device info, and the access token and user id are added only when an account
 * is available.
 */
package com.samsung.scsp.framework.wearable.api;

import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;
import com.samsung.scsp.framework.wearable.WearableDeviceInfo;

import java.util.HashMap;
import java.util.Map;

class WearableDeviceIdentityHeader {
    private static final String USER_AGENT = "User-Agent";
    private static final String X_SC_APP_ID = "x-sc-app-id";
    private static final String X_SC_CDID = "x-sc-cdid";
    /**
     * These three names are package-visible because the API classes read them back from the built
     * map.
     */
    static final String X_SC_APP_VERSION = "x-sc-app-version";
    static final String X_SC_UID = "x-sc-uid";
    static final String X_SC_ACCESS_TOKEN = "x-sc-access-token";

    Map<String, String> get(SContextHolder sContextHolder, WearableDeviceInfo wearableDeviceInfo) {
        Map<String, String> header = new HashMap<>();

        AccountInfoSupplier accountInfoSupplier = sContextHolder.scontext.getAccountInfoSupplier();
        header.put(USER_AGENT, wearableDeviceInfo.userAgent);
        header.put(X_SC_APP_ID, wearableDeviceInfo.appId);
        header.put(X_SC_CDID, wearableDeviceInfo.cdid);
        // The two account headers are added together or not at all; the API classes test for them
        // after a response to decide whether account or device state should be stored.
        if (accountInfoSupplier.has()) {
            header.put(X_SC_ACCESS_TOKEN, accountInfoSupplier.getAccessToken());
            header.put(X_SC_UID, accountInfoSupplier.getUserId());
        }
        return header;
    }
}
