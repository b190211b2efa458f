/*
 * Looks up android.os.SystemProperties.get(String) by reflection on each call, because that class
 * is hidden from the public SDK.
 */
package com.samsung.android.kmxservice.sdk.util;

import java.lang.reflect.Method;

/**
 * Reads the platform's system properties (android.os.SystemProperties, through reflection).
 */
public final class RealtimeMarketingInfo {
    public static final String TAG = "KMX|SystemProperties";

    private RealtimeMarketingInfo() {
    }

    public static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any lookup or invoke failure becomes an unchecked IllegalStateException that names
            // the key, so callers handle no checked exception.
            throw new IllegalStateException("cannot read " + key, e);
        }
    }
}
