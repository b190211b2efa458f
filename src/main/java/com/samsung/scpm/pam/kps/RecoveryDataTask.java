/*
 * Carries one EscrowData record to the key store for RecoveryDataManager: mode 0 validates it and
 * any other mode stores it. Each branch unpacks code, data and fabric key id, loads the key store,
 * and calls the API with code, fabricKeyId and data in that order. A missing API answers false. It
 * matches EscrowDataTask branch for branch and differs only in the manager type it holds.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.vo.EscrowData;

import kmx.KeyStoreCore;
import keyapi.KeyManagementApi;

public final class RecoveryDataTask implements FaultBarrier.ThrowableSupplier {
    public final int mode;
    public final RecoveryDataManager manager;
    public final EscrowData data;

    public RecoveryDataTask(RecoveryDataManager recoveryDataManager, EscrowData escrowData, int i5) {
        this.mode = i5;
        this.manager = recoveryDataManager;
        this.data = escrowData;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        switch (this.mode) {
            case 0: {
                RecoveryDataManager manager = this.manager;
                // getClass makes a null manager fail with NullPointerException before the record
                // is read.
                manager.getClass();
                EscrowData escrowData = this.data;
                String code = escrowData.code;
                byte[] data = escrowData.data;
                // May be null, as in records read by RecoveryDataManager.get, and is passed on
                // unchanged.
                String fabricKeyId = escrowData.fabricKeyId;
                KeyStoreCore keyStoreCore = manager.kmx;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                return keyManagementApi == null ? false : keyManagementApi.validateRecoveryData(code, fabricKeyId, data);
            }
            default: {
                RecoveryDataManager manager = this.manager;
                manager.getClass();
                EscrowData escrowData = this.data;
                String code = escrowData.code;
                byte[] data = escrowData.data;
                String fabricKeyId = escrowData.fabricKeyId;
                KeyStoreCore keyStoreCore = manager.kmx;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                // The boolean is boxed here, and the manager unboxes it after callKmx returns.
                return keyManagementApi == null ? false : keyManagementApi.setRecoveryData(code, fabricKeyId, data);
            }
        }
    }
}
