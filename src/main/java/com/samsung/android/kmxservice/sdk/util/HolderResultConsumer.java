/*
 * A single abstract method, so a lambda or method reference can serve as the UID source.
 */
package com.samsung.android.kmxservice.sdk.util;

/**
 * Where DeviceInfoManager gets the device's SAK UID when none is cached.
 */
public interface HolderResultConsumer {
    String fetchSakUid();
}
