/*
 * Runs one connection-cleanup or completion step for an EscrowVaultRequester, chosen by mode. Mode
 * 0 unbinds its service connection from the application context, and mode 1 cancels a scheduled
 * timeout. Mode 2 and every higher mode report completion with the requester's request code, its
 * timeout result code and no Bundle.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class ServiceConnectionTask implements FaultBarrier.ThrowableRunnable {
    public final int mode;
    public final EscrowVaultRequester service;

    public ServiceConnectionTask(EscrowVaultRequester escrowVaultRequester, int i5) {
        this.mode = i5;
        this.service = escrowVaultRequester;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ContextFactory.getApplicationContext().unbindService(this.service.connection);
                return;
            case 1: {
                // Cancel the pending timeout, if any
                Future future = (ScheduledFuture) this.service.timeoutFutureHolder.get();
                if (future != null) {
                    // Passing false lets a timeout task that has already started finish instead of
                    // interrupting it.
                    future.cancel(false);
                }
                return;
            }
            case 2: {
                EscrowVaultRequester escrowVaultRequester = this.service;
                // Mode 2 and the default branch do the same thing; KmxServiceConnection uses mode
                // 3 after a failed connection.
                escrowVaultRequester.handleCompleteResult(escrowVaultRequester.requestCode, escrowVaultRequester.timeoutResultCode, null);
                return;
            }
            default: {
                EscrowVaultRequester escrowVaultRequester = this.service;
                escrowVaultRequester.handleCompleteResult(escrowVaultRequester.requestCode, escrowVaultRequester.timeoutResultCode, null);
                return;
            }
        }
    }
}
