/*
 * Static helpers that read, write and delete entries in one private SharedPreferences file used by
 * all the wearable classes. Callers build each key by putting a device type in front of one of the
 * suffix constants, so every device type keeps its own set of tokens, expiry times and
 * registration flags. A missing key reads as false, 0 or the empty string, so an absent flag
 * counts as not registered and an absent expiry counts as already past. Single-key writes and
 * removals go through apply, while clear uses commit.
 */
package com.samsung.scsp.framework.wearable;

import android.content.Context;
import android.content.SharedPreferences;

public class WearableDevicePreferences {
    /**
     * Every method opens this same file, so a value saved by one class can be read by any other
     * class here.
     */
    private static final String name = "scsp.wearable.device.preferences";
    /**
     * Key suffixes only: for a device type "T" the stored key is "T_DeviceToken", so device types
     * never overwrite each other's entries.
     */
    public static final String DEVICE_TOKEN = "_DeviceToken";
    public static final String DEVICE_TOKEN_EXPIRED_ON = "_DeviceTokenExpiredOn";
    public static final String CLOUD_TOKEN = "_CloudToken";
    public static final String CLOUD_TOKEN_EXPIRED_ON = "_CloudTokenExpiredOn";
    public static final String IS_ACCOUNT_REGISTERED = "_IsAccountRegistered";
    public static final String IS_DEVICE_REGISTERED = "_IsDeviceRegistered";
    public static final String OS_VERSION = "_OsVersion";
    public static final String ALIAS = "_ALIAS";
    public static final String PLATFORM_VERSION = "_PlatformVersion";
    public static final String SIM_MCC = "_SimMcc";
    public static final String SIM_MNC = "_SimMNc";

    /**
     * Wipes every key for every device type at once; commit writes synchronously, unlike the apply
     * calls used elsewhere.
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    public static boolean loadPreferenceAsBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            // Defaults to false, so a device with no stored flag is treated as not yet registered.
            return sp.getBoolean(key, false);
        }
        return false;
    }

    public static long loadPreferenceAsLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            // Defaults to 0; callers compare expiry times with System.currentTimeMillis, so a
            // missing expiry always reads as expired.
            return sp.getLong(key, 0);
        }
        return 0;
    }

    public static String loadPreferenceAsString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            // Defaults to the empty string, which callers test with StringUtil.isEmpty rather than
            // against null.
            return sp.getString(key, "");
        }
        return "";
    }

    public static void removePreferenceAsKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // later read in the same process already sees the change.
            editor.apply();
        }
    }

    public static void savePreferenceAsBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void savePreferenceAsLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void savePreferenceAsString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
