/*
 * Holds fixed string values for each app and each feature, and chooses the platform and shared
 * values by whether the device reports the lite category. The category comes from a
 * floating-feature lookup wrapped in FaultBarrier; when that lookup yields an empty value, a
 * package-manager system-feature check decides instead.
 */
package com.samsung.scsp.common;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.scsp.error.FaultBarrier;

public class Signature {
    private static final String DEBUG = "97:41:A0:F3:30:DC:2E:86:19:B7:6A:25:97:F3:08:C3:7D:BE:30:A2";

    private static final String SEP_LITE = "sep_lite";

    //app
    public final String calendar;
    public final String svoice;
    public final String memo;

    //feature
    public final String platform;
    public final String shared;

    public Signature() {
        // calendar and memo share the DEBUG value, and none of the three app values depend on the
        // category.
        calendar = DEBUG;
        svoice = "40:01:09:E5:67:83:4E:D1:3E:A9:45:D4:2E:E4:F7:5E:F2:E0:1E:1F";
        memo = DEBUG;
        if (isSepLite()) {
            platform = "29:C6:47:CB:CC:9A:5F:BD:6C:0C:96:1E:05:71:2B:D1:53:52:A1:F5";
            shared = "FD:41:22:A2:FF:B4:C0:71:8D:53:88:66:EC:DA:18:BB:CE:7B:1B:15";
        } else {
            platform = "9C:A5:17:0F:38:19:19:DF:E0:44:6F:CD:AB:18:B1:9A:14:3B:31:63";
            shared = "BA:14:17:46:D7:04:B9:6E:D4:DB:C2:4D:02:D4:4B:B2:A3:90:85:12";
        }
    }

    public static String getSepCategory() {
        return SemFloatingFeature.getInstance()
                .getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_SEP_CATEGORY");
    }

    /**
     * An empty category, including the "" fallback given to FaultBarrier, sends the decision to
     * the package manager; otherwise only an exact match with SEP_LITE counts as lite.
     */
    private boolean isSepLite() {
        final String sepLite = FaultBarrier.get(Signature::getSepCategory, "").obj;
        if(UtilityFactory.get().empty.test(sepLite)) {
            // Needs the base context to be attached to ContextFactory first, as
            // ScspApplication.attachBaseContext does.
            return ContextFactory.getBaseContext().getPackageManager()
                    .hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");
        }
        return SEP_LITE.equals(sepLite);
    }
}
