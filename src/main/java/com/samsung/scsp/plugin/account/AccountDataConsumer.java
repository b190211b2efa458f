/*
 * Routes a consumed value to one of two static AccountDataManager hooks, chosen by the kind fixed
 * at construction. Kind 0 casts the value to a Bundle for notifyCompleted, and any other kind
 * casts it to ScspAccountData for startEncryption.
 */
package com.samsung.scsp.plugin.account;

import android.os.Bundle;

import java.util.function.Consumer;

public final class AccountDataConsumer implements Consumer {
    public final int kind;
    public final AccountDataManager manager;
    public AccountDataConsumer(AccountDataManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void accept(Object data) {
        int kind = this.kind;
        AccountDataManager manager = this.manager;
        switch (kind) {
            case 0:
                AccountDataManager.notifyCompleted(manager, (Bundle) data);
                return;
            default:
                AccountDataManager.startEncryption(manager, (ScspAccountData) data);
        }
    }
}
