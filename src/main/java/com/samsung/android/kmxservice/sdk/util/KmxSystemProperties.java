/*
 * Static helpers that read Android system properties and check for platform classes, turning the
 * results into device checks. String reads go through RealtimeMarketingInfo.getSystemProperty, and
 * integer reads call android.os.SystemProperties.getInt by reflection. Both readers fall back to a
 * default, null or 0, when the read throws, so callers get a value instead of an exception. The
 * boolean checks are built on those two readers, and no state is kept between calls.
 */
package com.samsung.android.kmxservice.sdk.util;

import logging.ErrorLogger;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

public abstract class KmxSystemProperties {
    public static final String TAG = "KMX|" + KmxSystemProperties.class.getSimpleName();

    public static String getSystemProperty(String key) {
        String value = null;
        try {
            // Any exception from the delegate is logged and swallowed, so a null result means
            // either that the property is unset or that it could not be read.
            value = RealtimeMarketingInfo.getSystemProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ErrorLogger.appendError(e, new StringBuilder("SysProp e:")));
        }
        return value;
    }

    public static int getFirstApiLevel() {
        String prop = "ro.product.first_api_level";
        int firstApiLevel = getSystemIntProperty(prop);
        Log.d(TAG, "firstApiLevel :" + firstApiLevel);
        // Zero is both the getInt default and the error fallback of getSystemIntProperty, so here
        // it stands for a missing or unreadable property.
        if (firstApiLevel == 0) {
            Log.e(TAG, "FirstApiLevel is empty");
        }
        return firstApiLevel;
    }

    public static int getSystemIntProperty(String key) {
        int result = 0;
        
        try {
            // SystemProperties is not public SDK, so it is looked up by name. getInt is static,
            // hence the null receiver, and 0 is the default it returns for an unset key. Any
            // reflection or parse failure also leaves result at 0.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getIntMethod = clazz.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            Integer value = (Integer) getIntMethod.invoke((Object) null, key, 0);
            result = value.intValue();
        } catch (Exception e) {
            Log.e(RealtimeMarketingInfo.TAG, "Exception while getting system int property: ", e);
        }
        return result;
    }

    public static boolean isChinaCsc() {
        String countryCoe = RealtimeMarketingInfo.getSystemProperty("ro.csc.countryiso_code");
        // Locale.SIMPLIFIED_CHINESE has country "CN", so "cn" and "CN" both match and a null code
        // gives false. Unlike getSystemProperty, this calls the delegate directly and does not
        // catch its exceptions.
        return Locale.SIMPLIFIED_CHINESE.getCountry().equalsIgnoreCase(countryCoe);
    }

    public static boolean isXrVstDevice() {
        boolean result = false;
        String systemProperty = getSystemProperty("ro.product.system.name");
        // This is a substring match, so any system name that contains "xrvst" counts.
        if (systemProperty != null && systemProperty.contains("xrvst")) {
            result = true;
        }
        return result;
    }

    public static boolean isOneUi51OrLater() {
        // The version is compared as a packed integer: 50101 passes and 50100 fails. A missing
        // property reads as 0, which fails both this check and isOneUi7OrLater.
        return getSystemIntProperty("ro.build.version.oneui") >= 50101;
    }

    public static boolean isOneUi7OrLater() {
        return getSystemIntProperty("ro.build.version.oneui") >= 70000;
    }

    public static boolean isFloatingFeatureAvailable() {
        Class<?> floatingFeatureClassType = null;
        try {
            // Either class name is accepted, and the second is tried only when the first fails to
            // load. Only ClassNotFoundException is caught here.
            floatingFeatureClassType = Class.forName("com.samsung.android.feature.FloatingFeature");
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "[isPossibleUseFloatingFeature] can not load FloatingFeature, " + e.getLocalizedMessage());
        }
        if (floatingFeatureClassType == null) {
            try {
                floatingFeatureClassType = Class.forName("com.samsung.android.feature.SemFloatingFeature");
            } catch (ClassNotFoundException e2) {
                Log.i(TAG, "[isPossibleUseFloatingFeature] can not load semFloatingFeature, " + e2.getLocalizedMessage());
            }
        }
        return floatingFeatureClassType != null;
    }
}
