/*
 * Works out a device type of 0, 1 or 2 once, in the constructor, from the listener, system
 * properties, the installed service package and a floating feature, and keeps it in a final field.
 * getE2EEDeviceType only logs and returns it. getSakUid relies on it: with no listener or type 0
 * it returns null; otherwise it reads a UID cached in private shared preferences, asks the
 * listener when the cache is blank, and for type 1 may pass the UID on through a content provider
 * call. SdkContext.defaultChannelCache must be set before the constructor's package check and
 * before getSakUid gets past its first test.
 */
package kmx.deviceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.kmxservice.sdk.util.HolderResultConsumer;
import com.samsung.android.kmxservice.sdk.util.KmxLog;
import com.samsung.android.kmxservice.sdk.util.KmxSystemProperties;

import smp.handler.ErrorReporter;

public final class DeviceInfoManager {

    /**
     * May be null; a null listener makes the type 0 and makes getSakUid return null.
     */
    public final HolderResultConsumer listener;
    public final int e2eeDeviceType;

    /**
     * Example: with a listener, on a device that is not XR VST, where isOneUi51OrLater holds and
     * the service package is found, the result is 1 unless isChinaCsc holds and isOneUi7OrLater
     * does not. If the package is missing, a non-jdm device whose keystore type contains sak and
     * whose first API level is 28 or more keeps 2.
     */
    public DeviceInfoManager(HolderResultConsumer listener) {
        int e2eeDeviceType = 0;
        this.listener = listener;
        if (listener != null) {
            e2eeDeviceType = 2;
            scope:
            {
                // An XR VST device skips every check and keeps 2.
                if (!KmxSystemProperties.isXrVstDevice()) {
                    if (KmxSystemProperties.isOneUi51OrLater()) {
                        PackageManager pm = SdkContext.getContext().getPackageManager();
                        try {
                            boolean existDevice = false;
                            // getPackageInfo throws for a missing package. The catch below logs
                            // it, and control falls through to the floating-feature check, just as
                            // when the package is found neither way.
                            PackageInfo pinfo = pm.getPackageInfo("com.samsung.android.kmxservice", PackageManager.GET_META_DATA);
                            android.content.pm.ApplicationInfo info = pinfo.applicationInfo;
                            if (info != null && info.enabled == true) {
                                KmxLog.trace();
                                existDevice = true;
                            } else {
                                int i = 0;
                                // Reached when applicationInfo is null or disabled. The loop scans
                                // every installed package without stopping, and i is only the
                                // one-based position shown in the log.
                                for (PackageInfo userpack : pm.getInstalledPackages(0)) {
                                    ++i;
                                    if (userpack.packageName.equals("com.samsung.android.kmxservice")) {
                                        KmxLog.info("DeviceInfoManagementImpl", "PKG [" + i + "] :" + userpack.packageName);
                                        existDevice = true;
                                    }
                                }
                            }
                            if (existDevice) {
                                // break scope skips the feature and keystore checks, so a found
                                // package decides the type alone.
                                e2eeDeviceType = (KmxSystemProperties.isChinaCsc() && !KmxSystemProperties.isOneUi7OrLater()) ? 2 : 1;
                                break scope;
                            }
                        } catch (Exception e) {
                            KmxLog.error("DeviceInfoManagementImpl", "[E] E2EEDeviceType |" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        KmxLog.info("DeviceInfoManagementImpl", "[getE2EEDeviceType] OneUI version is lower than 5.1.1");
                    }
                    try {
                        // When the floating feature store is unavailable the type cannot equal
                        // jdm, so only the keystore check decides.
                        String manufacturingType = KmxSystemProperties.isFloatingFeatureAvailable() ?
                                SemFloatingFeature.getInstance().getString(
                                        "SEC_FLOATING_FEATURE_COMMON_CONFIG_DEVICE_MANUFACTURING_TYPE") : "";
                        if ("jdm".equals(manufacturingType)) {
                            KmxLog.info("DeviceInfoManagementImpl", "[getE2EEDeviceType] : JDM model");
                            e2eeDeviceType = 0;
                            break scope;
                        }

                        String keystoreType = KmxSystemProperties.getSystemProperty(
                                "ro.security.keystore.keytype");
                        // Keeps 2 only when the keystore type contains sak and the first API level
                        // is at least 28. Any other value, or an exception in these reads, gives
                        // 0.
                        if (keystoreType.contains("sak") &&
                                KmxSystemProperties.getFirstApiLevel() >= 28) {
                            KmxLog.info("DeviceInfoManagementImpl",
                                    "[E2EE] SDK LEVEL:" + Build.VERSION.SDK_INT);
                        } else {
                            e2eeDeviceType = 0;
                        }
                    } catch (Exception e) {
                        KmxLog.error("DeviceInfoManagementImpl",
                                "[E] E2EEDeviceType No FloatingFeature |" + e.getMessage());
                        e.printStackTrace();
                        e2eeDeviceType = 0;
                    }
                }
            }
        }
        this.e2eeDeviceType = e2eeDeviceType;
        KmxLog.info("DeviceInfoManagementImpl", "[DeviceInfoManagementImpl] : " + e2eeDeviceType);
    }

    /**
     * Has no effect beyond two log lines, so getSakUid calling it also logs.
     */
    public int getE2EEDeviceType() {
        KmxLog.info("DeviceInfoManagementImpl", "KmxSdk v2.0.13-release");
        KmxLog.info("DeviceInfoManagementImpl", "[getE2EEDeviceType] : " + this.e2eeDeviceType);
        return this.e2eeDeviceType;
    }

    public String getSakUid() {
        int e2eeDeviceType = this.e2eeDeviceType;
        HolderResultConsumer holderResultConsumer = this.listener;
        // Returns before any context or preferences access, so SdkContext need not be set in this
        // case.
        if (holderResultConsumer == null || e2eeDeviceType == 0) {
            KmxLog.info("DeviceInfoManagementImpl", "[DeviceInfo] : " + e2eeDeviceType);
            return null;
        }
        Context appContext = SdkContext.defaultChannelCache.context;
        int firstApiLevel = KmxSystemProperties.getFirstApiLevel();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("kmx_sdk_shared_preference", Context.MODE_PRIVATE);
        // The UID is cached in private shared preferences, using the application context held by
        // SdkContext.
        String sakUid = sharedPreferences.getString("kmx_sdk_shared_preference_sak_uid", null);
        SharedPreferences.Editor editor;
        // Below API 28 nothing is fetched. The cached value, possibly null, is returned after an
        // error report with code 3, which KmxErrorCodes names FAIL_GET_SAK_UID.
        if (firstApiLevel >= Build.VERSION_CODES.P) {
            if (isBlank(sakUid)) {
                // The listener is asked only when the cached value is blank, so a stored non-blank
                // UID is reused by every later call and every instance.
                sakUid = holderResultConsumer.fetchSakUid();
                editor = appContext.getSharedPreferences("kmx_sdk_shared_preference", Context.MODE_PRIVATE).edit();
                editor.putString("kmx_sdk_shared_preference_sak_uid", sakUid);
                // The fetched value is stored even when blank, so the next call fetches again;
                // apply writes in the background.
                editor.apply();
                if (isBlank(sakUid)) {
                    String msg = "1-1| FAIL to Get SAK UID.";
                    KmxLog.error("DeviceInfoManagementImpl", msg);
                    ErrorReporter.reportError(3, msg);
                }
            }
            int type = getE2EEDeviceType();
            if (type == 1) {
                PackageManager pm = appContext.getPackageManager();
                try {
                    int versionCode = pm.getPackageInfo("com.samsung.android.kmxservice", PackageManager.GET_META_DATA).versionCode;
                    android.util.Log.i("DeviceInfoManagementImpl", "VC :" + versionCode);
                    // The UID is pushed through the KMX_SET_SAK_UID provider method only when the
                    // service's versionCode is below 110138000: 110137999 triggers the call,
                    // 110138000 does not. Failures, including a missing package, are printed and
                    // otherwise ignored.
                    if (versionCode < 110138000) {
                        Bundle bundle = new Bundle();
                        bundle.putString("V_KMX_SAK_UID", sakUid);
                        ContentResolver resolver = appContext.getContentResolver();
                        Uri uri = Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call");
                        resolver.call(uri, "KMX_SET_SAK_UID", null, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            KmxLog.error("DeviceInfoManagementImpl", "This model doesn't support SAK. FirstApiLevel : " + firstApiLevel);
            ErrorReporter.reportError(3, "1-3| FAIL to Get SAK UID");
        }
        KmxLog.info("DeviceInfoManagementImpl", "[getSAKUid] : " + sakUid);
        return sakUid;
    }

    // true for null, empty or whitespace-only values
    private static boolean isBlank(String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        int length = value.length();
        int codePoint;
        // Steps by code point, so a surrogate pair is tested as one character.
        // Character.isWhitespace counts a no-break space as non-whitespace, so a string of those
        // is not blank.
        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
            codePoint = value.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
        }
        return true;
    }
}
