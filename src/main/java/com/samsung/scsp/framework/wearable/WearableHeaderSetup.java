/*
 * Builds the User-Agent and Authorization headers for wearable requests. When a non-empty token is
 * passed in, it is used as given; otherwise a token stored for the device type is used.
 */
package com.samsung.scsp.framework.wearable;

import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class WearableHeaderSetup {
    /**
     * Uses the stored cloud token first; the device token is a fallback only when the feature does
     * not require an account, and otherwise the result is the empty string. No expiry check is
     * made here.
     */
    static String getWearableCloudToken(SContextHolder contextHolder, String wearableDeviceType) {
        String wearableCloudToken = WearableDevicePreferences.loadPreferenceAsString(contextHolder.scontext.getContext(), wearableDeviceType + WearableDevicePreferences.CLOUD_TOKEN);
        if (!StringUtil.isEmpty(wearableCloudToken)) {
            return wearableCloudToken;
        }
        if (!contextHolder.isAccountRequiredFeature) {
            return WearableDevicePreferences.loadPreferenceAsString(contextHolder.scontext.getContext(), wearableDeviceType + WearableDevicePreferences.DEVICE_TOKEN);
        }
        return "";
    }

    public static Map<String, String> wearableDeviceHeader(SContextHolder sContextHolder, String cloudToken, String wearableDeviceType) {
        Map<String, String> map = new HashMap<>();
        map.put(Key.USER_AGENT, sContextHolder.userAgent);
        // An explicit non-empty cloudToken always wins over the stored tokens.
        map.put(Key.AUTHORIZATION, StringUtil.isEmpty(cloudToken) ? getWearableCloudToken(sContextHolder, wearableDeviceType) : cloudToken);
        return map;
    }

    public interface Key {
        String USER_AGENT = "User-Agent";
        String AUTHORIZATION = "Authorization";
    }
}
