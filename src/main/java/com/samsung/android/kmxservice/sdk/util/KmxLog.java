/*
 * Wraps android.util.Log with a fixed "KMX|" tag prefix; log is only an alias of info.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.util.Log;

/**
 * The KMX SDK's log, every tag prefixed with "KMX|".
 */
public final class KmxLog {
    private KmxLog() {
    }

    public static void info(String tag, String message) {
        Log.i("KMX|" + tag, message);
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e("KMX|" + tag, message);
    }

    /**
     * Logs the method that called it.
     */
    public static void trace() {
        // Index 0 of the new Throwable's stack is trace itself, so index 1 is its caller; a call
        // from Foo.bar logs "Foo.bar" at debug level under "KMX|trace".
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("KMX|trace", caller.getClassName() + "." + caller.getMethodName());
    }
}
