/*
 * Runs the import step of FabricKeyManagerImpl.set under KmxApiSafeCaller. It establishes a
 * session in the key store from a name, an alias, a secret, a nonce, a certificate chain and the
 * optional post-quantum secret and nonce. The manager casts the untyped result to String and
 * returns it as the result of the import.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;

import java.security.cert.X509Certificate;

import kmx.KeyStoreCore;
import keyapi.KeyManagementApi;

public final class FabricKeyImportTask implements FaultBarrier.ThrowableSupplier {
    public final FabricKeyManagerImpl manager;
    public final String name;
    public final String alias;
    public final byte[] secret;
    public final byte[] nonce;
    public final X509Certificate[] certificates;
    public final byte[] pqcSecret;
    public final byte[] pqcNonce;

    public FabricKeyImportTask(FabricKeyManagerImpl fabricKeyManagerImpl, String str, String str2, byte[] bArr, byte[] bArr2, X509Certificate[] x509CertificateArr, byte[] bArr3, byte[] bArr4) {
        this.manager = fabricKeyManagerImpl;
        this.name = str;
        this.alias = str2;
        this.secret = bArr;
        this.nonce = bArr2;
        this.certificates = x509CertificateArr;
        this.pqcSecret = bArr3;
        this.pqcNonce = bArr4;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        KeyStoreCore keyStoreCore = this.manager.kmx;
        keyStoreCore.getClass();
        KeyStoreCore.ensureLoaded();
        KeyManagementApi keyManagementApi = keyStoreCore.api;
        // With no API object this returns null, so set returns null to its caller; null pqc arrays
        // are passed through unchanged.
        return keyManagementApi == null ? null : keyManagementApi.establishSession(this.name, this.alias, this.secret, this.nonce, this.certificates, this.pqcSecret, this.pqcNonce);
    }
}
