package scpm.core;

import android.os.SemSystemProperties;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;

import tasks.IndexedSupplier;

public abstract class RegionPolicy {

    public static final String[] restrictedCountries = {"CN", "CHN", "HK", "HKG", "MO", "MAC"};

    /**
     * True when the code matches the device country ISO, ignoring case; countryCode must not be
     * null.
     */
    public static boolean isRestrictedCountry(String countryCode) {
        return countryCode.equalsIgnoreCase(SemSystemProperties.getCountryIso());
    }

    public static boolean isPolicyEnabled() {
        // FALSE is the default handed to FaultBarrier.get; the cast assumes obj is a Boolean.
        return (Boolean) FaultBarrier.get(new IndexedSupplier(26), Boolean.FALSE).obj;
    }
}
