/*
 * Runs one network check on the captured UtilityFactory each time get is called, with kind
 * choosing the check. The checks are Wi-Fi, cellular or Ethernet transport, any connection, a
 * validated capability, internet capability, and, for kind 6 and above, internet validation.
 * Results are not cached, so each call repeats the check.
 */
package com.samsung.scsp.common;

import java.util.function.Supplier;

public final class UtilityFactorySupplier implements Supplier {
    public final int kind;
    public final UtilityFactory factory;

    public UtilityFactorySupplier(UtilityFactory utilityFactory, int i) {
        this.kind = i;
        this.factory = utilityFactory;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return UtilityFactory.isWifiTransportConnected(this.factory);
            case 1:
                return UtilityFactory.isCellularConnected(this.factory);
            case 2:
                return UtilityFactory.isEthernetConnected(this.factory);
            case 3:
                return UtilityFactory.isAnyNetworkConnected(this.factory);
            case 4:
                return UtilityFactory.isNetworkCapabilityValidated(this.factory);
            case 5:
                return UtilityFactory.hasInternetCapability(this.factory);
            default:
                return UtilityFactory.isInternetValidated(this.factory);
        }
    }
}
