/*
 * Defers describing an EscrowData until get() is called: kind 0 yields ValidateRecoveryCode's
 * escrow-code description and every other kind yields its fabric-key-id description. The
 * constructor takes the data first and the kind second, the reverse of ValueSupplier.
 */
package com.samsung.android.scpm.dls.api;

import com.samsung.scsp.pam.kps.vo.EscrowData;

import java.util.function.Supplier;

public final class EscrowDataSupplier implements Supplier {
    public final int kind;
    public final EscrowData escrowData;

    public EscrowDataSupplier(EscrowData escrowData, int i) {
        this.kind = i;
        this.escrowData = escrowData;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        EscrowData escrowData = this.escrowData;
        switch (i) {
            case 0:
                return ValidateRecoveryCode.describeEscrowCode(escrowData);
            default:
                return ValidateRecoveryCode.describeFabricKeyId(escrowData);
        }
    }
}
