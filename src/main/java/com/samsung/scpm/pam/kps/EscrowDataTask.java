/*
 * Carries one escrow record to the key store for the digital-legacy manager: mode 0 validates it
 * and any other mode stores it. Both branches split the EscrowData into code, data and fabric key
 * id, make sure the key store is loaded, and call the key management API. When the API object is
 * null the answer is false, so a missing API reads as a failed operation rather than an exception
 * in the manager's unboxing.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.vo.EscrowData;

import kmx.KeyStoreCore;
import keyapi.KeyManagementApi;

public final class EscrowDataTask implements FaultBarrier.ThrowableSupplier {
    /**
     * 0 selects validateRecoveryData; every other value selects setRecoveryData.
     */
    public final int mode;
    public final DigitalLegacyEscrowDataManager manager;
    public final EscrowData data;

    public EscrowDataTask(DigitalLegacyEscrowDataManager digitalLegacyEscrowDataManager, EscrowData escrowData, int i5) {
        this.mode = i5;
        this.manager = digitalLegacyEscrowDataManager;
        this.data = escrowData;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        switch (this.mode) {
            case 0: {
                DigitalLegacyEscrowDataManager manager = this.manager;
                // getClass makes a null manager fail here with NullPointerException, before any
                // key-store work starts.
                manager.getClass();
                EscrowData escrowData = this.data;
                String code = escrowData.code;
                byte[] data = escrowData.data;
                String fabricKeyId = escrowData.fabricKeyId;
                KeyStoreCore keyStoreCore = manager.kmx;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                // The API takes the fabric key id before the data bytes, which is not the order of
                // the EscrowData fields, so keep the argument order when editing.
                return keyManagementApi == null ? false : keyManagementApi.validateRecoveryData(code, fabricKeyId, data);
            }
            default: {
                DigitalLegacyEscrowDataManager manager = this.manager;
                manager.getClass();
                EscrowData escrowData = this.data;
                String code = escrowData.code;
                byte[] data = escrowData.data;
                String fabricKeyId = escrowData.fabricKeyId;
                KeyStoreCore keyStoreCore = manager.kmx;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                return keyManagementApi == null ? false : keyManagementApi.setRecoveryData(code, fabricKeyId, data);
            }
        }
    }
}
