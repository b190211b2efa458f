/*
 * Runs one service key request against the key store's kmxBinder. Mode 0 returns a key id only
 * after the service confirms it valid, mode 1 removes a key from both the local cache and the
 * service, and any other mode creates one. Each path calls KeyStoreCore.checkInitialized before
 * reading the binder. An absent binder yields null or false instead of an exception.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.HashMap;

import keyapi.KeyManagementApi;
import keycache.ServiceKeyCache;
import kmx.KeyStoreCore;

public final class ServiceKeyOperation implements FaultBarrier.ThrowableSupplier {
    public final int mode;
    public final ServiceKeyManagerImpl keyManager;
    public final String serviceKeyId;

    public ServiceKeyOperation(ServiceKeyManagerImpl keyManager, String serviceKeyId, int mode) {
        this.mode = mode;
        this.keyManager = keyManager;
        this.serviceKeyId = serviceKeyId;
    }

    @Override
    public final Object get() {
        return switch (mode) {
            case 0 -> getId(serviceKeyId);
            case 1 -> {
                KeyStoreCore keyStore = keyManager.keyStore;
                KeyStoreCore.checkInitialized();
                ServiceKeyCache keyCache;
                boolean removed;
                // If the binder or the cache is missing, nothing is touched and the result is
                // false; otherwise the cache entry is removed while holding the map's own lock.
                if (keyStore.kmxBinder != null && (keyCache = keyStore.keyCache) != null) {
                    // drop the cached key before removing it from the service
                    synchronized ((HashMap) keyCache.keyMap) {
                        ((HashMap) keyCache.keyMap).remove(serviceKeyId);
                    }
                    // The service call happens after the map lock is released.
                    removed = keyStore.kmxBinder.removeServiceKey(serviceKeyId);
                } else {
                    removed = false;
                }
                yield removed;
            }
            default -> {
                KeyStoreCore keyStore = keyManager.keyStore;
                KeyStoreCore.checkInitialized();
                KeyManagementApi binder = keyStore.kmxBinder;
                yield binder == null ? null : binder.createServiceKey(serviceKeyId);
            }
        };
    }

    /**
     * A looked-up id is returned only if isServiceKeyValid accepts it. Otherwise the log shows
     * true when no id came back and false when one came back but was rejected.
     */
    private String getId(String serviceKeyId) {
        KeyStoreCore keyStore = keyManager.keyStore;
        KeyStoreCore.checkInitialized();
        KeyManagementApi binder = keyStore.kmxBinder;
        String id = binder == null ? null : binder.getServiceKeyId(serviceKeyId);
        if (id != null) {
            KeyStoreCore.checkInitialized();
            if (binder != null && binder.isServiceKeyValid(id)) return id;
        }
        Logger.get("ServiceKeyManagerImpl").i("getId: serviceKeyId is null? "+(id == null) + ", or not contains");
        return null;
    }
}
