/*
 * Carries deferred work for an executor. Kind 0 saves encrypted ScspAccountData through the
 * manager, and any other kind finishes a service connection with the bound IBinder.
 * ScspAccountService posts kind 1 from onServiceConnected, so the binder work runs on its executor
 * thread rather than the callback thread.
 */
package com.samsung.scsp.plugin.account;

import android.os.IBinder;

public final class ConnectRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public ConnectRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AccountDataManager.saveEncryptedDataSafely((AccountDataManager) target, (ScspAccountData) extra);
                return;
            default:
                ScspAccountService.handleServiceConnected((ScspAccountService) target, (IBinder) extra);
                return;
        }
    }
}
