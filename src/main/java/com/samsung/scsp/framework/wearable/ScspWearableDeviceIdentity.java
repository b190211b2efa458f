/*
 * Keeps a wearable device's registration and cloud token in order. initialize builds one context
 * holder from the device's user agent, runs registration first and then the token fetch. The two
 * callbacks undo stored state when the cloud reports a problem by deleting per-device preference
 * keys. Each key is formed as the device type followed by the preference name, so several devices
 * keep separate state.
 */
package com.samsung.scsp.framework.wearable;

import a.c.b.a.g;

import android.content.Context;

import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.wearable.api.WearableDeviceRegistrationApiImpl;
import com.samsung.scsp.framework.wearable.api.WearableDeviceTokenApiImpl;

/**
 * The wearable device's identity with the cloud: registered once (again when the account state
 * changes), and a token kept until it expires.
 */
public class ScspWearableDeviceIdentity {
    private static final String NAME = "com.samsung.scsp.framework.wearable";
    private static final String VERSION = "1.0.0";
    private final g logger = g.d("ScspWearableDeviceIdentity");
    private final WearableDeviceInfo wearableDeviceInfo;

    public ScspWearableDeviceIdentity(WearableDeviceInfo wearableDeviceInfo) {
        this.wearableDeviceInfo = wearableDeviceInfo;
    }

    /** Registers the device unless it is, and makes sure it has a valid token. */
    public void initialize() throws ScspException {
        // One holder is created per initialize call and shared by both API objects below.
        SContextHolder holder = new SContextHolder(NAME, VERSION, wearableDeviceInfo.userAgent, true);
        // Registration runs before the token request within the same call.
        new WearableDeviceRegistration(new WearableDeviceRegistrationApiImpl(holder), wearableDeviceInfo).register();
        new WearableDeviceToken(new WearableDeviceTokenApiImpl(holder), wearableDeviceInfo).get();
    }

    /** The cloud refused the account's token: the account registration and its token are dropped. */
    void onUnauthenticatedForSA() {
        logger.b("Unauthenticated account, " + wearableDeviceInfo.deviceType);
        // The account flag, the token and its expiry are removed together, so no token or expiry
        // is left behind without the account registration.
        remove(WearableDevicePreferences.IS_ACCOUNT_REGISTERED, WearableDevicePreferences.CLOUD_TOKEN,
                WearableDevicePreferences.CLOUD_TOKEN_EXPIRED_ON);
    }

    /** The cloud no longer knows the device: the next initialize registers it again. */
    void onRegistrationRequired() {
        logger.b("Registration required, " + wearableDeviceInfo.deviceType);
        // Both registration flags are dropped, but the token keys are left as they are.
        remove(WearableDevicePreferences.IS_ACCOUNT_REGISTERED, WearableDevicePreferences.IS_DEVICE_REGISTERED);
    }

    private void remove(String... keys) {
        // The context comes from the SContext singleton, so it must be set up before either
        // callback runs.
        Context context = SContext.getInstance().getContext();
        for (String key : keys) {
            // The key is deviceType followed by key: a deviceType of "watch" with key K gives
            // "watchK", and a null deviceType gives "null" followed by the key.
            WearableDevicePreferences.removePreferenceAsKey(context, wearableDeviceInfo.deviceType + key);
        }
    }
}
