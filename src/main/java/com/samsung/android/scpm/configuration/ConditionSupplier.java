/*
 * Provides two boolean conditions as Suppliers, chosen by which constructor built the instance:
 * the no-argument constructor checks whether Wi-Fi is disconnected, and the SystemStatProvider
 * constructor compares the SIOP level.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.SEPWrapper;

import scpm.core.SystemStatProvider;

import java.util.function.Supplier;

public final class ConditionSupplier
        implements Supplier {

    public final int kind;

    @Override
    public final Object get() {
        if (kind != 0) {
            // True only for SIOP levels 3 and above, because the comparison is strictly greater
            // than 2.
            return Boolean.valueOf(SEPWrapper.getSiopLevel(ContextFactory.getApplicationContext()) > 2);
        } else {
            return Boolean.valueOf(ConfigurationPolicy.isWifiDisconnected());
        }
    }

    public ConditionSupplier() {
        kind = 0;
    }

    /**
     * The provider argument only selects kind 1, and get() reads nothing from it.
     */
    public ConditionSupplier(SystemStatProvider systemstatprovider) {
        kind = 1;
    }
}
