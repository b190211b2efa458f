/*
 * Thin forwarders: m logs at info level and c at error level, both through KmxLog with its "KMX|"
 * prefix.
 */
package com.samsung.android.kmxservice.sdk.util;

/**
 * Short log calls of the key managers: m for progress, c for failures.
 */
public final class f_2 {
    private f_2() {
    }

    public static void m(String tag, String message) {
        KmxLog.info(tag, message);
    }

    public static void c(String tag, String message) {
        KmxLog.error(tag, message);
    }
}
