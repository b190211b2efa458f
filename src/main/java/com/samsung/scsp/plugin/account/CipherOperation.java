/*
 * Wraps one encrypt or decrypt call over a fixed byte array as a FaultBarrier supplier. Kind 0
 * decrypts and any other kind encrypts, both through ScspPluginCipher.init, which runs the work
 * under FaultBarrier with a null default.
 */
package com.samsung.scsp.plugin.account;

import com.samsung.scsp.error.FaultBarrier;

public final class CipherOperation implements FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final ScspPluginCipher cipher;
    public final byte[] data;
    public CipherOperation(int kind, ScspPluginCipher cipher, byte[] data) {
        this.kind = kind;
        this.cipher = cipher;
        this.data = data;
    }
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ScspPluginCipher.decryptWith(cipher, data);
            default:
                return ScspPluginCipher.encryptWith(cipher, data);
        }
    }
}
