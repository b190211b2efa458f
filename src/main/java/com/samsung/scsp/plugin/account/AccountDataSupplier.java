/*
 * Supplies a value from AccountDataManager to FaultBarrier, chosen by the constructor's kind. Kind
 * 0 loads account data and any other kind returns decrypted data, each through a static package
 * hook that takes the manager as its argument.
 */
package com.samsung.scsp.plugin.account;

import com.samsung.scsp.error.FaultBarrier;

public final class AccountDataSupplier implements FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final AccountDataManager manager;
    public AccountDataSupplier(AccountDataManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        AccountDataManager manager = this.manager;
        switch (kind) {
            case 0:
                return AccountDataManager.loadAccountData(manager);
            default:
                return AccountDataManager.getDecryptedData(manager);
        }
    }
}
