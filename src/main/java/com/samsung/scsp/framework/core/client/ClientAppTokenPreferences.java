/*
 * Stores client-app token strings in one private SharedPreferences file. Static helpers each open
 * that file from the Context they are given, and the class itself is never instantiated.
 */
package com.samsung.scsp.framework.core.client;

import android.content.Context;
import android.content.SharedPreferences;

/** Client apps' tokens ("<tokenType> <accessToken>"), kept by client app id. */
public class ClientAppTokenPreferences {
    private static final String NAME = "client_app_token.preferences";

    private ClientAppTokenPreferences() {
    }

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a load
     * that follows already sees the new value.
     */
    public static void savePreferenceAsString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static String loadPreferenceAsString(Context context, String key) {
        // Returns null when nothing has been saved under key, or after clear.
        return get(context).getString(key, null);
    }

    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }
}
