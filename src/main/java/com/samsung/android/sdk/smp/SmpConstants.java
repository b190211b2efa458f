package com.samsung.android.sdk.smp;

/**
 * OptInPolicy and PushModeForHkAndMo are read back by name with valueOf, so renaming a constant
 * makes old stored names throw.
 */
public final class SmpConstants {
    private SmpConstants() {
    }

    /** Whose agreement a marketing message needs: the device's, the user's, or the account's. */
    public enum OptInPolicy {
        DEVICE_BASED,
        USER_BASED,
        INTEGRATED_BASED
    }

    /** The push service used in HK and MO, where both FCM and SPP may serve. */
    public enum PushModeForHkAndMo {
        FCM_PRIMARY_MODE,
        FCM_ONLY_MODE,
        SPP_ONLY_MODE
    }
}
