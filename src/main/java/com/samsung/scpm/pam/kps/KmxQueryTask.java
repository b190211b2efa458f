/*
 * Wraps two key-store calls that take no arguments, for use with KmxApiSafeCaller: mode 0 creates
 * a fabric key and any other mode fetches a challenge. Either way the key store is loaded first,
 * and a missing API object yields null.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;

import kmx.KeyStoreCore;
import keyapi.KeyManagementApi;

public final class KmxQueryTask implements FaultBarrier.ThrowableSupplier {
    public final int mode;
    public final KeyStoreCore kmx;

    public KmxQueryTask(KeyStoreCore keyStoreCore, int i5) {
        this.mode = i5;
        this.kmx = keyStoreCore;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        int mode = this.mode;
        KeyStoreCore keyStoreCore = this.kmx;
        // Fails early with NullPointerException if no KeyStoreCore was supplied.
        keyStoreCore.getClass();
        switch (mode) {
            case 0: {
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                return keyManagementApi == null ? null : keyManagementApi.createFabricKey();
            }
            default: {
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                return keyManagementApi == null ? null : keyManagementApi.getChallenge();
            }
        }
    }
}
