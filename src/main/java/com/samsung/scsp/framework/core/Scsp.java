/*
 * Static entry points: setUp fills the shared SContext, and signOut clears the stored client app
 * tokens; setUp must come before any SContextHolder is made.
 */
package com.samsung.scsp.framework.core;

import android.content.Context;

import com.samsung.scsp.framework.core.client.ClientAppTokenPreferences;

/** Entry to the cloud framework: set up once by the app before any client is made. */
public class Scsp {
    private Scsp() {
    }

    public static void setUp(Context context, String appId, ScspSuppliers suppliers) throws ScspException {
        // The application context is kept rather than the one passed, so the process-wide SContext
        // holds no shorter-lived component such as an Activity; a second call replaces all three
        // values.
        SContext.getInstance().setUp(context.getApplicationContext(), appId, suppliers);
    }

    /** Drops what was issued while signed in: the client apps' tokens. */
    public static void signOut(Context context) {
        ClientAppTokenPreferences.clear(context);
    }
}
