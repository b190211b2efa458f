/*
 * Defers one of three static calls behind FaultBarrier.ThrowableSupplier; the int chooses the call
 * and the Object becomes its argument.
 */
package com.samsung.scsp.pam.kps.api;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.contract.KeyManagement;

import java.util.Map;

public final class DispatchSupplier implements FaultBarrier.ThrowableSupplier {
    public final int switching_field;
    public final Object target;

    public DispatchSupplier(int i, Object obj) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override
    public final Object get() {
        // Values 0 and 1 cast target to Map; any other value, such as the 2 from
        // KpsApiImpl.fabricKeyIdHeaders, casts it to KeyManagement.
        switch (this.switching_field) {
            case 0:
                return GetConfigurationsRequestImpl.extractEtag((Map) this.target);
            case 1:
                return GetConfigurationsRequestImpl.extractSignature((Map) this.target);
            default:
                return KpsApiImpl.getFabricKeyId((KeyManagement) this.target);
        }
    }
}
