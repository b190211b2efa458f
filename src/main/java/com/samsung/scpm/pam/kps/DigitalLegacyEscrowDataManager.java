/*
 * Reads, stores and checks digital-legacy recovery data in the key store. Each call hands a task
 * object to the shared KmxApiSafeCaller, which runs it under one global lock and journals it. get
 * fetches fresh data through KpsTask mode 2 and remembers it, so getLast can answer without
 * another key-store call. set and validate go through EscrowDataTask modes 1 and 0.
 */
package com.samsung.scpm.pam.kps;

import androidx.constraintlayout.core.state.a_2;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.contract.EscrowDataManager;
import com.samsung.scsp.pam.kps.vo.EscrowData;

import kmx.KeyStoreCore;

public final class DigitalLegacyEscrowDataManager implements EscrowDataManager {
    public final KmxApiSafeCaller kmxApi;
    public final KeyStoreCore kmx;
    /**
     * Null until get has run once; each later get replaces it with whatever that call returned,
     * null included.
     */
    public EscrowData cachedData;

    public DigitalLegacyEscrowDataManager(KmxApiSafeCaller kmxApiSafeCaller) {
        this.kmxApi = kmxApiSafeCaller;
        this.kmx = KmxApiSafeCaller.getKmx();
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final EscrowData get() {
        EscrowData escrowData = (EscrowData) this.kmxApi.callKmx(new KpsTask(2, this), "getDigitalLegacyRecoveryData");
        this.cachedData = escrowData;
        return escrowData;
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final EscrowData getLast() {
        return this.cachedData;
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final boolean set(EscrowData escrowData) {
        return ((Boolean) this.kmxApi.callKmx(new EscrowDataTask(this, escrowData, 1), "setDigitalLegacyRecoveryData")).booleanValue();
    }

    @Override // com.samsung.scsp.pam.kps.contract.EscrowDataManager
    public final boolean validate(EscrowData escrowData) {
        boolean booleanValue = ((Boolean) this.kmxApi.callKmx(new EscrowDataTask(this, escrowData, 0), "validateRecoveryData")).booleanValue();
        if (!booleanValue) {
            // A failed validation also runs an a_2 task with argument 14 through FaultBarrier;
            // RecoveryDataManager does the same with 15.
            FaultBarrier.run(new a_2(14));
        }
        return booleanValue;
    }

}
