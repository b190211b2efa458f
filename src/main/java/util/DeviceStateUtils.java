/*
 * Static read-only probes of the device and app that the push SDK consults: system properties for
 * country and model, package manager lookups, power, network and background limits, and
 * notification channel state. Each method answers on its own from a platform service or a stored
 * setting, so they can be called in any order, and none keeps a result. Package lookups turn
 * failures into null or false, while the channel check throws when the channel is missing.
 */
package util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SemSystemProperties;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import java.util.Locale;

import app.marketing2.OptInSettings;

/** What the push SDK reads about the device: its model and country, modes, channels and apps. */
public final class DeviceStateUtils {
    private DeviceStateUtils() {
    }

    public static String getSystemProperty(String key) {
        return SemSystemProperties.get(key);
    }

    public static String getCountryIsoCode() {
        return SemSystemProperties.getCountryIso();
    }

    public static String getDeviceCountryCode() {
        // Same source as getCountryIsoCode; both read SemSystemProperties.getCountryIso.
        return SemSystemProperties.getCountryIso();
    }

    /** The device's country code, sent when the base url is asked for. */
    public static String getDeviceInfo() {
        return getDeviceCountryCode();
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChinaModel() {
        // Calling equalsIgnoreCase on the constant makes a null property give false.
        return "CHINA".equalsIgnoreCase(SemSystemProperties.get("ro.csc.country_code"));
    }

    /** Models sold outside the regions served by FCM use SPP, like China models. */
    public static boolean isOverseasModel() {
        return SemSystemProperties.getBoolean("ro.smp.overseas", false);
    }

    /** The country code the SDK's push servers serve; every country but an unknown one. */
    public static boolean isSupportedCountry() {
        // Only the exact code XX is unsupported, so a null or empty code counts as supported.
        return !"XX".equals(getCountryIsoCode());
    }

    public static boolean isSamsungDevice(Context context) {
        // Case is ignored, so SAMSUNG and samsung both pass.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFoldable() {
        return SemSystemProperties.getBoolean("ro.smp.fold", false);
    }

    /** SPS mode: the device's push agent serves the app, so its provider answers. */
    public static boolean isSpsMode(Context context) {
        // resolveContentProvider gives null when no provider with that authority is installed or
        // visible, so a missing agent gives false, as does a null context.
        return context != null && context.getPackageManager().resolveContentProvider("com.sec.spp.smpc.provider", 0) != null;
    }

    /** Push registration is done by the device's agent in SPS mode, so no upload follows it. */
    public static boolean isPushSupported(Context context) {
        return isSpsMode(context);
    }

    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static Bundle getMetaData(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // metaData is null when the app declares none, so a null result means either no
            // meta-data or a failed lookup.
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any failure, typically NameNotFoundException, reads as not installed; package
            // visibility rules can also hide a package that is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPowerSavingMode(Context context) {
        PowerManager powerManager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A null context or a missing service gives false.
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    public static boolean isDataSaverMode(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only RESTRICT_BACKGROUND_STATUS_ENABLED counts; the whitelisted status, where the app is
        // exempt from data saver, gives false.
        return manager != null && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** The active network's type, or -1 without one. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // getType gives a ConnectivityManager TYPE_ constant such as TYPE_WIFI; with no active
        // network the result is -1.
        return info == null ? -1 : info.getType();
    }

    /** The user restricted the app's background work. */
    public static boolean isRestricted(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isBackgroundRestricted();
    }

    /** Within ten minutes of boot. */
    public static boolean isBootTime(Context context) {
        // elapsedRealtime counts from boot including sleep, so 599999 ms still counts as boot time
        // and 600000 ms does not.
        return SystemClock.elapsedRealtime() < 10 * 60 * 1000L;
    }

    /** Ongoing notifications need the platform's permission, which this app is not given. */
    public static boolean canMakeUndeletable(Context context) {
        // checkCallingOrSelfPermission also counts an IPC caller's permission; a null context
        // gives false.
        return context != null && context.checkCallingOrSelfPermission("android.permission.STATUS_BAR_SERVICE") == PackageManager.PERMISSION_GRANTED;
    }

    /** The banner layout the server chose for this device ("type1" when it said none). */
    public static String getContentsType(Context context) {
        String type = OptInSettings.getInstance(context).getContentsType();
        // An empty or null stored type falls back to type1.
        return TextUtils.isEmpty(type) ? "type1" : type;
    }

    /**
     * True when the app's notifications or the channel are switched off. A channel that does not
     * exist throws IllegalPushChannelException.
     */
    public static boolean isNotificationChannelDisabled(Context context, String channelId) throws InternalException.IllegalPushChannelException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager or an empty id is treated like a missing channel and throws below.
        NotificationChannel channel = manager == null || TextUtils.isEmpty(channelId) ? null : manager.getNotificationChannel(channelId);
        if (channel == null) {
            throw new InternalException.IllegalPushChannelException();
        }
        // The app-wide switch is checked first, so it gives true whatever the channel says; a
        // channel the user turned off has importance NONE.
        return !manager.areNotificationsEnabled() || channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }

    public static boolean isNotificationVisible(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNotifications returns only this app's notifications, and matching is by id
        // alone, so the tag is ignored.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == notificationId) {
                return true;
            }
        }
        return false;
    }
}
