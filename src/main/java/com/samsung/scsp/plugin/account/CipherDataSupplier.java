/*
 * Acts as a do-nothing ThrowableVoidFunction and as a supplier whose kind picks what it builds.
 * Kind 1 gives a random AES key spec, kind 2 a random IV, and any other kind a fresh
 * ScspAccountData.
 */
package com.samsung.scsp.plugin.account;

import com.samsung.scsp.error.FaultBarrier;

public final class CipherDataSupplier implements ScspAccountService.ThrowableVoidFunction, FaultBarrier.ThrowableSupplier {
    public final int kind;

    public CipherDataSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public void apply() {
        ScspAccountService.noOp();
    }

    @Override
    public Object get() {
        switch (kind) {
            case 1:
                return ScspPluginCipher.createRandomKeySpec();
            case 2:
                return ScspPluginCipher.createIv();
            default:
                return new ScspAccountData();
        }
    }
}
