/*
 * Builds the ordered header map for a request from the client's SContextHolder, the stored device
 * id and, when someone is signed in, the account.
 */
package com.samsung.scsp.framework.core.network;

import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;
import com.samsung.scsp.framework.core.identity.DeviceId;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/** The headers every request to the cloud carries. */
public class HeaderSetup {
    public static final String USER_AGENT = "User-Agent";
    public static final String AUTHORIZATION = "Authorization";
    public static final String X_SC_APP_ID = "x-sc-app-id";
    public static final String X_SC_CDID = "x-sc-cdid";
    public static final String X_SC_ACCESS_TOKEN = "x-sc-access-token";
    public static final String X_SC_UID = "x-sc-uid";

    private HeaderSetup() {
    }

    /**
     * User agent, app id and client device id; the account's token and user id when there is an
     * account; and token (a client app's "<tokenType> <accessToken>") as Authorization when given.
     */
    public static Map<String, String> commonHeader(SContextHolder scontextHolder, String token) {
        // LinkedHashMap keeps insertion order, and HttpRequestImpl copies that order into its
        // header lists.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put(USER_AGENT, scontextHolder.userAgent);
        headers.put(X_SC_APP_ID, scontextHolder.scontext.getAppId());
        // The first call ever makes and saves the device id, so this line may write preferences.
        headers.put(X_SC_CDID, new DeviceId().getClientDeviceId());
        AccountInfoSupplier account = scontextHolder.scontext.getAccountInfoSupplier();
        // Without an account neither account header is added. With one, a null token or user id is
        // still put, and OkHttpNetworkImpl then skips that null value.
        if (account.has()) {
            headers.put(X_SC_ACCESS_TOKEN, account.getAccessToken());
            headers.put(X_SC_UID, account.getUserId());
        }
        // A null or empty token adds no Authorization header; the builder always passes null here.
        if (!StringUtil.isEmpty(token)) {
            headers.put(AUTHORIZATION, token);
        }
        return headers;
    }
}
