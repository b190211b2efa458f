/*
 * Reads facts about the device from platform system properties, Android Build constants and global
 * settings. Each method stands alone and no state is shared. Fallbacks avoid returning null
 * wherever the code supplies one: the model name replaces a missing device name, and "phone" is
 * the type whenever the build characteristics lack "tablet".
 */
package com.samsung.scsp.framework.core.util;

import android.content.Context;
import android.os.Build;
import android.os.SemSystemProperties;
import android.provider.Settings;

import java.util.Locale;

/** What the cloud is told about this device. */
public class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getSystemProperty(String key) {
        return SemSystemProperties.get(key);
    }

    public static String getModelCode() {
        // The second argument is the default returned when the property is unset, so Build.MODEL
        // is used in that case.
        return SemSystemProperties.get("ro.product.model", Build.MODEL);
    }

    /** The name the user gave the device, or the model when there is none. */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        // Both a null setting and an empty string fall back to Build.MODEL.
        return StringUtil.isEmpty(name) ? Build.MODEL : name;
    }

    public static boolean isTablet() {
        // This is a substring test, so a characteristics value such as "tablet,default" also
        // counts as a tablet.
        return SemSystemProperties.get("ro.build.characteristics").contains("tablet");
    }

    public static String getDeviceType() {
        return isTablet() ? "tablet" : "phone";
    }

    /** The three-letter code of the device's country (its CSC country), or "" when unknown. */
    public static String getIso3CountryCode(Context context) {
        String iso = SemSystemProperties.getCountryIso();
        // A Locale with an empty language and the two-letter region maps, for example, "KR" to
        // "KOR". getISO3Country throws MissingResourceException for a region that has no
        // three-letter code.
        return StringUtil.isEmpty(iso) ? "" : new Locale("", iso).getISO3Country();
    }

    /** The device's sales code (CSC), or "" when the platform has none. */
    public static String getCsc() {
        return SemSystemProperties.get("ro.csc.sales_code");
    }

    /** The One UI version as a number (70000 for 7.0.0), 0 when unknown. */
    public static int getOneUiVersionValue() {
        return SemSystemProperties.getInt("ro.build.version.oneui", 0);
    }
}
