/*
 * Exposes ScspPluginCipher key-store steps as FaultBarrier tasks, so the barrier receives their
 * checked exceptions. As a supplier, kind 0 yields the stored IV (generated and saved on first
 * use) and any other kind yields the key-store secret key. As a runnable, it writes a new secret
 * key entry whatever the kind.
 */
package com.samsung.scsp.plugin.account;

import com.samsung.scsp.error.FaultBarrier;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class CipherKeyTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final ScspPluginCipher cipher;
    public CipherKeyTask(ScspPluginCipher cipher, int kind) {
        this.kind = kind;
        this.cipher = cipher;
    }
    @Override
    public Object get() throws Exception {
        int kind = this.kind;
        ScspPluginCipher cipher = this.cipher;
        switch (kind) {
            case 0:
                return ScspPluginCipher.getIvOf(cipher);
            default:
                return ScspPluginCipher.getSecretKeyOf(cipher);
        }
    }

    @Override
    public void run() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // KeyStore.setEntry writes by alias, so this replaces any key already stored under the
        // same alias.
        ScspPluginCipher.storeSecretKey(cipher);
    }
}
