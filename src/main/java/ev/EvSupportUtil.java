package ev;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.util.Log;

public abstract class EvSupportUtil {

    /**
     * Requires a platform value of at least 160000, on top of the checks in isEvSupported.
     */
    public static boolean isEvCloudSupported(Context context, String str) {
        Log.i("EvSupportUtil", "isEvCloudSupported");

        int oneuiVersion = semPlatformInt();
        if (oneuiVersion < 160000) {
            Log.i("EvSupportUtil", "OneUI < 7.0 for Cloud");
        } else if (isEvSupported(context, str)) {
            return true;
        }

        return false;
    }

    /**
     * Checks whether EV is supported for the owner user, platform version and country.
     *
     * @param context   context used to query the EV service package
     * @param csc       country code; "CHN" means not supported
     *
     * @return true if EV is supported, else false
     */
    private static boolean isEvSupported(Context context, String csc) {
        Log.i("EvSupportUtil", "isEvSupported");
        boolean result = false;
        // Only user 0 can pass.
        if (UserHandle.getUserId(android.os.Process.myUid()) != 0) {
            Log.i("EvSupportUtil", "user is not owner");
        } else {
            int oneuiVersion = semPlatformInt();
            if (oneuiVersion < 150000) {
                Log.i("EvSupportUtil", "OneUI < 6.0");
            } else {
                // An absent property reads as "", which does not block.
                String csc2 = SemSystemProperties.get("ro.csc.countryiso_code", "");
                // Either the system country "CN" or an argument of "CHN", compared ignoring case,
                // blocks support. A null argument does not block.
                if (!("CN".equalsIgnoreCase(csc2) || "CHN".equalsIgnoreCase(csc))) {
                    Log.i("EvSupportUtil", "isEvEnabled");
                    // getApplicationEnabledSetting throws IllegalArgumentException for a package
                    // that is not installed, which leaves the result false.
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        int valueOfEvService = packageManager.getApplicationEnabledSetting("com.samsung.android.kmxservice");
                        // 2 and 3 are PackageManager's disabled and disabled-by-user states.
                        if (2 == valueOfEvService || 3 == valueOfEvService) {
                            Log.i("EvSupportUtil", "isEvEnabled = " + valueOfEvService);
                        } else {
                            try {
                                // The result becomes true only when this lookup succeeds.
                                packageManager.getPackageInfo("com.samsung.android.kmxservice", 1);
                                Log.i("EvSupportUtil", "isEvEnabled true");
                                result = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("EvSupportUtil", e.getMessage());
                            } catch (Exception e2) {
                                Log.e("EvSupportUtil", e2.getMessage());
                            }
                        }
                    } catch (IllegalArgumentException e3) {
                        // service state unavailable; result stays false
                    }
                } else {
                    Log.i("EvSupportUtil", "countryIso = " + csc2);
                }
            }
        }
        return result;
    }

    /**
     * The vendor platform's version (Build.VERSION.SEM_PLATFORM_INT), which only the vendor's
     * Android has; elsewhere the platform version property the app reads (SEPWrapper), 0 when unset.
     */
    private static int semPlatformInt() {
        try {
            return Build.VERSION.class.getField("SEM_PLATFORM_INT").getInt(null);
        } catch (ReflectiveOperationException e) {
            return com.samsung.scsp.common.SEPWrapper.getSepVersion();
        }
    }
}
