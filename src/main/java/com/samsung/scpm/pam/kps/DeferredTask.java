package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;

/**
 * Runnable for posted work. Mode 0 unbinds the given EscrowVaultRequester, and any other mode runs
 * SignatureHashTask with a String argument.
 */
public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object arg;

    public DeferredTask(int i5, Object obj) {
        this.mode = i5;
        this.arg = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ((EscrowVaultRequester) this.arg).unbindService();
                return;
            default:
                FaultBarrier.run(new SignatureHashTask((String) this.arg));
                return;
        }
    }
}
