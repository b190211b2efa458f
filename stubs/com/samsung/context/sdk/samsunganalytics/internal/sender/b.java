// Stand-in for the analytics SDK's log helper (the maker's SDK, not served), under the obfuscated
// name its callers use. Only the members they call.
package com.samsung.context.sdk.samsunganalytics.internal.sender;

import android.util.Log;

public class b {
    private static final String TAG = "AnalyticsSdk";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /** A value the older SDK stored; this stand-in stores values as they are. */
    public static String y(android.content.Context context, String stored) {
        return stored;
    }

    public static void c(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Class<?> from, Throwable e) {
        Log.e(TAG, from.getSimpleName() + ": " + e, e);
    }
}
