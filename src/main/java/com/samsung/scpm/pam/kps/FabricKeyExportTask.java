/*
 * Runs the export step of FabricKeyManagerImpl.get inside KmxApiSafeCaller. It opens a secure
 * session in the key store from a name, a secret, a nonce, a certificate chain and the optional
 * post-quantum secret and nonce. The result is returned untyped; the manager casts it to a
 * BytePair and builds a FabricKey from its two halves.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;

import java.security.cert.X509Certificate;

import kmx.KeyStoreCore;
import keyapi.KeyManagementApi;

public final class FabricKeyExportTask implements FaultBarrier.ThrowableSupplier {
    public final FabricKeyManagerImpl manager;
    public final String name;
    public final byte[] secret;
    public final byte[] nonce;
    public final X509Certificate[] certificates;
    public final byte[] pqcSecret;
    public final byte[] pqcNonce;

    public FabricKeyExportTask(FabricKeyManagerImpl fabricKeyManagerImpl, String str, byte[] bArr, byte[] bArr2, X509Certificate[] x509CertificateArr, byte[] bArr3, byte[] bArr4) {
        this.manager = fabricKeyManagerImpl;
        this.name = str;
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
        // A null API gives null, which the manager turns into a null FabricKey instead of an
        // error.
        return keyManagementApi == null ? null : keyManagementApi.openSecureSession(this.name, this.secret, this.nonce, this.certificates, this.pqcSecret, this.pqcNonce);
    }
}
