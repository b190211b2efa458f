/*
 * Supplies an authorization string for a wearable device. It first tries a cached cloud token,
 * which the token API saves when account headers were sent, then a cached device token, and calls
 * the token API to issue a new one only when neither is usable. Cached entries whose expiry has
 * passed are deleted as they are found, so the next lookup skips them. handle converts the API
 * result into a return value or an ScspException and tells ScspWearableDeviceIdentity about the
 * two codes it checks.
 */
package com.samsung.scsp.framework.wearable;

import a.c.b.a.f;
import a.c.b.a.g;
import a.c.b.a.i;

import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.framework.wearable.api.WearableDeviceTokenApiImpl;

class WearableDeviceToken {
    private final WearableDeviceTokenApiImpl wearableDeviceTokenApi;
    private final WearableDeviceInfo wearableDeviceInfo;
    private final g logger = g.d("WearableDeviceToken");

    public WearableDeviceToken(WearableDeviceTokenApiImpl wearableDeviceTokenApi, WearableDeviceInfo wearableDeviceInfo) {
        this.wearableDeviceTokenApi = wearableDeviceTokenApi;
        this.wearableDeviceInfo = wearableDeviceInfo;
    }

    /**
     * Returns the first unexpired token, cloud token first, or null when neither is valid; an
     * expired entry is removed together with its expiry key.
     */
    private String getCached(String deviceType) {
        // CloudToken
        String cloudToken = WearableDevicePreferences.loadPreferenceAsString(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.CLOUD_TOKEN);
        if (!StringUtil.isEmpty(cloudToken)) {
            long expiredOn = WearableDevicePreferences.loadPreferenceAsLong(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.CLOUD_TOKEN_EXPIRED_ON);
            // Expiry is stored in milliseconds by WearableDeviceTokenApiImpl, so it can be
            // compared directly with the current time; a missing expiry reads as 0 and the token
            // is dropped as expired.
            if (expiredOn > System.currentTimeMillis()) {
                logger.e("CloudToken is valid");
                return cloudToken;
            } else {
                WearableDevicePreferences.removePreferenceAsKey(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.CLOUD_TOKEN);
                WearableDevicePreferences.removePreferenceAsKey(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.CLOUD_TOKEN_EXPIRED_ON);
                logger.e("CloudToken is expired");
            }
        }

        // DeviceToken
        String deviceToken = WearableDevicePreferences.loadPreferenceAsString(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.DEVICE_TOKEN);
        if (!StringUtil.isEmpty(deviceToken)) {
            long expiredOn = WearableDevicePreferences.loadPreferenceAsLong(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.DEVICE_TOKEN_EXPIRED_ON);
            if (expiredOn > System.currentTimeMillis()) {
                logger.e("DeviceToken is valid");
                return deviceToken;
            } else {
                WearableDevicePreferences.removePreferenceAsKey(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.DEVICE_TOKEN);
                WearableDevicePreferences.removePreferenceAsKey(SContext.getInstance().getContext(), deviceType + WearableDevicePreferences.DEVICE_TOKEN_EXPIRED_ON);
                logger.e("DeviceToken is expired");
            }
        }
        return null;
    }

    /**
     * Runs the task through f.a; 40100001 is reported only when isForSA is false, and 40001001 is
     * always reported as registration required, both before a failed result is thrown.
     */
    private String handle(f.b_2<String> task, boolean isForSA) throws ScspException {
        i result = f.a(task, null);

        if (!isForSA && result.c == 40100001) {
            new ScspWearableDeviceIdentity(wearableDeviceInfo).onUnauthenticatedForSA();
        }

        if (result.c == 40001001) {
            new ScspWearableDeviceIdentity(wearableDeviceInfo).onRegistrationRequired();
        }

        if (!result.a) {
            throw new ScspException(result.c, result.d);
        }
        // On success result.e carries the string the task returned.
        return (String) result.e;
    }

    String get() throws ScspException {
        logger.e("Get token");
        String cachedToken = getCached(wearableDeviceInfo.deviceType);
        // The issue call runs only when no cached token is found, and it always passes isForSA as
        // false, so a 40100001 result is reported.
        return StringUtil.isEmpty(cachedToken)
                ? handle(() -> wearableDeviceTokenApi.issue(wearableDeviceInfo), false)
                : cachedToken;
    }
}
