/*
 * Reads, stores and validates plain recovery data in the key store through the shared
 * KmxApiSafeCaller. get runs KpsTask mode 3 and caches the record for getLast; set and validate
 * pass the given record to RecoveryDataTask modes 1 and 0. It mirrors
 * DigitalLegacyEscrowDataManager, except that the records it reads carry no fabric key id and a
 * failed validation runs a_2 with 15.
 */
package com.samsung.scpm.pam.kps;

import androidx.constraintlayout.core.state.a_2;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.contract.EscrowDataManager;
import com.samsung.scsp.pam.kps.vo.EscrowData;

import kmx.KeyStoreCore;

public final class RecoveryDataManager implements EscrowDataManager {
    public final KmxApiSafeCaller kmxApi;
    public final KeyStoreCore kmx;
    /**
     * Null until the first get; each get overwrites it.
     */
    public EscrowData cachedData;

    public RecoveryDataManager(KmxApiSafeCaller kmxApiSafeCaller) {
        this.kmxApi = kmxApiSafeCaller;
        this.kmx = KmxApiSafeCaller.getKmx();
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final EscrowData get() {
        EscrowData escrowData = (EscrowData) this.kmxApi.callKmx(new KpsTask(3, this), "getRecoveryData");
        this.cachedData = escrowData;
        return escrowData;
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final EscrowData getLast() {
        return this.cachedData;
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final boolean set(EscrowData escrowData) {
        return ((Boolean) this.kmxApi.callKmx(new RecoveryDataTask(this, escrowData, 1), "setRecoveryData")).booleanValue();
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final boolean validate(EscrowData escrowData) {
        boolean booleanValue = ((Boolean) this.kmxApi.callKmx(new RecoveryDataTask(this, escrowData, 0), "validateRecoveryData")).booleanValue();
        if (!booleanValue) {
            // A false result also runs an a_2 task with argument 15. The journal name used above
            // is the same one the digital-legacy validation uses.
            FaultBarrier.run(new a_2(15));
        }
        return booleanValue;
    }

}
