/*
 * Deferred work for an executor, chosen by kind. Kind 0 asks AccountDataManager to request account
 * data. Any other kind casts the target to ScspAccountService and handles its disconnection
 * through scheduleDisconnect, which is what onServiceDisconnected posts.
 */
package com.samsung.scsp.plugin.account;

public final class ServiceRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public ServiceRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AccountDataManager.requestAccountData((AccountDataManager) target);
                return;
            default:
                ScspAccountService.scheduleDisconnect((ScspAccountService) target);
                return;
        }
    }
}
