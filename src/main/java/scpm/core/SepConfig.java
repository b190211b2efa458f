/*
 * Chooses, once at class load, which of two fixed certificate digests identifies platform apps,
 * based on whether the device runs the lite experience.
 */
package scpm.core;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;

public abstract class SepConfig {
    public static final String configHash;

    static {
        String sepCategory = (String) FaultBarrier.get(SepConfig::getSepCategory, "").obj;
        // When the floating-feature category is empty or unreadable, the lite system feature
        // decides; otherwise only the value sep_lite counts as lite, and lite selects the first
        // digest.
        configHash = (UtilityFactory.get().empty.test(sepCategory)
                ? ContextFactory.getBaseContext().getPackageManager()
                .hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")
                : "sep_lite".equals(sepCategory)) ?
                "0a012131b1bdf9e80ef97d37f3b48362be363a464c8445ecf83627ebe8493a1e"
                : "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42";
    }

    public static String getSepCategory() {
        return SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_SEP_CATEGORY");
    }
}
