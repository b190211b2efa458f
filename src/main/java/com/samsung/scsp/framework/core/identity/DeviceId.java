/*
 * Gives a stable per-install device id: the first call makes a random one and saves it, and later
 * calls return the saved value.
 */
package com.samsung.scsp.framework.core.identity;

import android.content.SharedPreferences;

import com.samsung.scsp.framework.core.SContext;

import java.util.UUID;

/**
 * The client device id (cdid) that names this device to the cloud: made once, then kept in the
 * framework's preferences.
 */
public class DeviceId {
    private static final String PREFERENCES = "scsp_core.preferences";
    private static final String CDID = "cdid";

    public String getClientDeviceId() {
        // The class lock keeps two threads from each making and saving a different id on first
        // use.
        synchronized (DeviceId.class) {
            // Mode 0 is MODE_PRIVATE; SContext must already hold a Context.
            SharedPreferences preferences = SContext.getInstance().getContext().getSharedPreferences(PREFERENCES, 0);
            String cdid = preferences.getString(CDID, null);
            if (cdid == null) {
                // A random UUID without its dashes is 32 lowercase hex characters.
                cdid = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(CDID, cdid).apply();
            }
            return cdid;
        }
    }
}
