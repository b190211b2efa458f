// Stand-in for the device's diagnostic agent (not on this machine): it takes the app's
// configuration and, once set up for a context, is enabled when the agreement allows it. Nothing
// is sent anywhere.
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

import diagmon.DiagMonConfig;

public class c {
    public static volatile DiagMonConfig config;
    public static volatile boolean enabled;

    /** Keeps the configuration. */
    public static void e(DiagMonConfig diagMonConfig) {
        config = diagMonConfig;
    }

    /** Sets the agent up for the context with the kept configuration. */
    public static void b(Context context) {
        DiagMonConfig current = config;
        enabled = current != null && (current.provider instanceof a_2 ? ((a_2) current.provider).b : current.agreed);
    }
}
