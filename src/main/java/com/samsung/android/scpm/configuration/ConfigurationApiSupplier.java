/*
 * Defers creation of one of two configuration objects on a ConfigurationApi behind the fault
 * barrier's throwing-supplier interface. Kind 0 builds the SCSP configuration, and any other kind
 * builds the SCPM configuration.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.error.FaultBarrier;

public final class ConfigurationApiSupplier
        implements FaultBarrier.ThrowableSupplier {

    public final int kind;
    public final ConfigurationApi api;

    @Override
    public final Object get() {
        if (kind != 0) {
            return ConfigurationApi.createScpmConfiguration(api);
        } else {
            return ConfigurationApi.createScspConfiguration(api);
        }
    }

    public ConfigurationApiSupplier(ConfigurationApi configurationapi, int i) {
        kind = i;
        api = configurationapi;
    }
}
