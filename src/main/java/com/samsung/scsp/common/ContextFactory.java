/*
 * Each getter falls back to the other context, so both answer once either attach call has run, and
 * they give null only before that.
 */
package com.samsung.scsp.common;

import android.content.Context;

/**
 * Holds the application's contexts for code that has none at hand: the base context from
 * attachBaseContext and the application context from onCreate (or the provider's onCreate,
 * whichever comes first).
 */
public class ContextFactory {
    /**
     * These fields are volatile, so a context attached on the main thread is seen by reads on
     * worker threads.
     */
    private static volatile Context baseContext;
    private static volatile Context applicationContext;

    private ContextFactory() {
    }

    public static void attachBaseContext(Context context) {
        baseContext = context;
    }

    public static void attachApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getBaseContext() {
        return baseContext != null ? baseContext : applicationContext;
    }

    public static Context getApplicationContext() {
        return applicationContext != null ? applicationContext : baseContext;
    }
}
