/*
 * Exports (mode 0) or imports (any other mode) a service key through the key store's kmxBinder.
 * The payload must hold an X509Certificate array for export and a String of wrapped data for
 * import, as ServiceKeyManagerImpl builds it. data carries the wrap or unwrap key id.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;

import java.io.Serializable;
import java.security.cert.X509Certificate;

import keyapi.KeyManagementApi;
import kmx.KeyStoreCore;

public final class ServiceKeyTransfer implements FaultBarrier.ThrowableSupplier {
    public final int mode;
    public final ServiceKeyManagerImpl keyManager;
    public final String serviceKeyId;
    public final Serializable payload;
    public final byte[] data;

    public ServiceKeyTransfer(ServiceKeyManagerImpl keyManager, String serviceKeyId, Serializable payload, byte[] data, int mode) {
        this.mode = mode;
        this.keyManager = keyManager;
        this.serviceKeyId = serviceKeyId;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public final Object get() {
        return switch (mode) {
            case 0 -> {
                KeyStoreCore keyStore = keyManager.keyStore;
                KeyStoreCore.checkInitialized();
                KeyManagementApi binder = keyStore.kmxBinder;
                // A missing binder returns null without calling the service.
                yield binder == null ? null : binder.exportServiceKey(serviceKeyId, (X509Certificate[]) payload, data);
            }
            default -> {
                KeyStoreCore keyStore = keyManager.keyStore;
                KeyStoreCore.checkInitialized();
                KeyManagementApi binder = keyStore.kmxBinder;
                yield binder == null ? null : binder.importServiceKey(serviceKeyId, (String) payload, data);
            }
        };
    }
}
