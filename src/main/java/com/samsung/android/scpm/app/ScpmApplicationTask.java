/*
 * Runs one of three ScpmApplication setup steps on the stored application, chosen by kind. Kind 0
 * sets up Scsp, kind 1 initialises the logger after creation, and any other value sets up Scsp
 * with an account. Because this is a FaultBarrier.ThrowableRunnable, run() may throw ScspException
 * to the barrier that executes it.
 */
package com.samsung.android.scpm.app;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.ScspException;

public final class ScpmApplicationTask implements FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final ScpmApplication application;

    public ScpmApplicationTask(ScpmApplication scpmApplication, int i) {
        this.kind = i;
        this.application = scpmApplication;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() throws ScspException {
        switch (this.kind) {
            case 0:
                ScpmApplication.setUpScsp(this.application);
                return;
            case 1:
                ScpmApplication.initLoggerAfterCreate(this.application);
                return;
            default:
                ScpmApplication.setUpScspWithAccount(this.application);
                return;
        }
    }
}
