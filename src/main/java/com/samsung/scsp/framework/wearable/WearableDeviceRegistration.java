/*
 * Registers a wearable device with the identity service unless a stored flag shows it is already
 * registered for the current account state. When an account is present only the account-registered
 * flag is checked, and without one only the device-registered flag is checked. The actual call
 * runs through handle, which turns a failed result into an ScspException and first reports a
 * 40100001 code to ScspWearableDeviceIdentity.
 */
package com.samsung.scsp.framework.wearable;

import a.c.b.a.f;
import a.c.b.a.g;
import a.c.b.a.j;

import android.content.Context;

import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;
import com.samsung.scsp.framework.wearable.api.WearableDeviceRegistrationApiImpl;

class WearableDeviceRegistration {
    private final WearableDeviceInfo wearableDeviceInfo;
    private final WearableDeviceRegistrationApiImpl wearableDeviceRegistrationApi;
    private final g logger = g.d("WearableDeviceRegistration");

    WearableDeviceRegistration(WearableDeviceRegistrationApiImpl wearableDeviceRegistrationApi, WearableDeviceInfo wearableDeviceInfo) {
        this.wearableDeviceRegistrationApi = wearableDeviceRegistrationApi;
        this.wearableDeviceInfo = wearableDeviceInfo;
    }

    /**
     * Runs the task through f.c; the 40100001 notification happens before the failure check, so it
     * fires even though an exception is thrown right after.
     */
    private void handle(f.a_2 task) throws ScspException {
        j result = f.c(task);
        if (result.c == 40100001) {
            new ScspWearableDeviceIdentity(wearableDeviceInfo).onUnauthenticatedForSA();
        }
        if (!result.a) {
            throw new ScspException(result.c, result.d);
        }
    }

    void register() throws ScspException {
        logger.e("register");

        AccountInfoSupplier accountInfoSupplier = SContext.getInstance().getAccountInfoSupplier();
        Context context = SContext.getInstance().getContext();
        String deviceType = wearableDeviceInfo.deviceType;
        // Each flag counts only for its own state: if the device flag is true but an account is
        // now present, neither branch returns and the device is registered again with the account.
        if ((WearableDevicePreferences.loadPreferenceAsBoolean(context, deviceType + WearableDevicePreferences.IS_ACCOUNT_REGISTERED) && accountInfoSupplier.has())) {
            logger.e("Already registered.");
            return;
        } else if ((WearableDevicePreferences.loadPreferenceAsBoolean(context, deviceType + WearableDevicePreferences.IS_DEVICE_REGISTERED) && !accountInfoSupplier.has())) {
            logger.e("Already registered.");
            return;
        }

        handle(() -> wearableDeviceRegistrationApi.register(wearableDeviceInfo));
    }
}
