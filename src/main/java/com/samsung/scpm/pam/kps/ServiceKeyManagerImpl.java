/*
 * Implements the service key contract by turning each call into a task object with a mode and
 * running it through KmxApiSafeCaller under an API name, then casting the result. ServiceKeyCipher
 * handles encryption (1) and decryption (0). ServiceKeyOperation handles lookup (0), removal (1)
 * and creation (2). ServiceKeyTransfer handles export (0) and import (1). The key store is fetched
 * once here and read back by the tasks.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.pam.kps.contract.ServiceKeyManager;

import java.security.cert.X509Certificate;

import kmx.KeyStoreCore;

public final class ServiceKeyManagerImpl implements ServiceKeyManager {
    public final KmxApiSafeCaller executor;
    public final KeyStoreCore keyStore;

    public ServiceKeyManagerImpl(KmxApiSafeCaller kmxExecutor) {
        this.executor = kmxExecutor;
        this.keyStore = KmxApiSafeCaller.getKmx();
    }

    @Override
    public final byte[] encrypt(String serviceKeyId, byte[] plainedData) {
        return (byte[])executor.callKmx(new ServiceKeyCipher(this, serviceKeyId, plainedData, 1), "encryptData");
    }

    @Override
    public final byte[] decrypt(String serviceKeyId, byte[] encryptedData) {
        return (byte[])executor.callKmx(new ServiceKeyCipher(this, serviceKeyId, encryptedData, 0), "decryptData");
    }

    @Override
    public final String getId(String serviceKeyId) {
        return (String)executor.callKmx(new ServiceKeyOperation(this, serviceKeyId, 0), "getServiceKeyId");
    }

    @Override
    public final String create(String serviceKeyId) {
        return (String)executor.callKmx(new ServiceKeyOperation(this, serviceKeyId, 2), "createServiceKey");
    }

    @Override
    public final boolean remove(String serviceKeyId) {
        return (boolean)executor.callKmx(new ServiceKeyOperation(this, serviceKeyId, 1), "removeServiceKey");
    }

    @Override
    public final byte[] get(String serviceKeyId, X509Certificate[] wrapCert, byte[] wrapKeyId) {
        // The certificates travel as the task's payload and wrapKeyId as its data.
        return (byte[]) executor.callKmx(new ServiceKeyTransfer(this, serviceKeyId, wrapCert, wrapKeyId, 0), "exportServiceKey");
    }

    @Override
    public final String set(String serviceKeyId, String wrappedData, byte[] unwrapKeyId) {
        return (String) executor.callKmx(new ServiceKeyTransfer(this, serviceKeyId, wrappedData, unwrapKeyId, 1), "importServiceKey");
    }
}
