/*
 * Performs one AES-GCM encryption or decryption when get is called, fetching the key from its
 * CertificateWorkItem only at that moment and returning the raw cipher output.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.FaultBarrier;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmTask implements FaultBarrier.ThrowableSupplier {
    public final int mode;
    public final byte[] iv;
    public final CertificateWorkItem keySource;
    public final byte[] data;

    public AesGcmTask(byte[] iv, CertificateWorkItem certificateWorkItem, byte[] data, int i) {
        this.mode = i;
        this.iv = iv;
        this.keySource = certificateWorkItem;
        this.data = data;
    }
    @Override
    public final Object get() throws Exception {
        Cipher cipher;
        // Mode 0 encrypts (Cipher mode 1); every other value decrypts (Cipher mode 2).
        switch (this.mode) {
            case 0:
                // With a 128-bit tag, encryption appends the tag to the ciphertext and decryption
                // expects it at the end of data, failing when it does not match.
                GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(128, this.iv);
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(1, (Key) this.keySource.get(), gCMParameterSpec);
                return cipher.doFinal(this.data);
            default:
                GCMParameterSpec decryptSpec = new GCMParameterSpec(128, this.iv);
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(2, (Key) this.keySource.get(), decryptSpec);
                return cipher.doFinal(this.data);
        }
    }
}
