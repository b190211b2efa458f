/*
 * Answers region and enterprise-policy questions about the device: a country match against the
 * system country ISO, Knox application restrictions for the Galaxy AI package, and a policy flag
 * computed by an IndexedSupplier.
 */
package scpm.core;

import android.os.BaseBundle;
import android.os.SemSystemProperties;
import android.os.UserHandle;

import com.samsung.android.knox.SemEnterpriseDeviceManager;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;

import tasks.IndexedSupplier;

public abstract class RegionPolicy {

    public static final String[] restrictedCountries = {"CN", "CHN", "HK", "HKG", "MO", "MAC"};

    /**
     * Compares the given code with the device's country ISO, ignoring case.
     */
    public static boolean isRestrictedCountry(String countryCode) {
        return countryCode.equalsIgnoreCase(SemSystemProperties.getCountryIso());
    }

    public static Boolean hasGalaxyAiRestriction() {
        int userId = UserHandle.myUserId();
        SemEnterpriseDeviceManager semEnterpriseDeviceManager = SemEnterpriseDeviceManager.getInstance(ContextFactory.getApplicationContext());
        BaseBundle restrictions = semEnterpriseDeviceManager.getApplicationRestrictions("com.samsung.android.knox.galaxyai", userId);
        return restrictions != null && !restrictions.isEmpty() ? Boolean.TRUE : Boolean.FALSE;
    }

    public static boolean isPolicyEnabled() {
        // Any exception from the supplier yields FALSE instead of propagating.
        return (Boolean) FaultBarrier.get(new IndexedSupplier(26), Boolean.FALSE).obj;
    }
}
