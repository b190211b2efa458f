package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.ScspKps;

/**
 * Joins a KPS service by name. Mode 0 is the join after an escrow-vault recovery, any other mode
 * the join of a key sync request; both call ScspKps.join.
 */
public final class KpsCallTask implements FaultBarrier.ThrowableRunnable {
    public final int mode;
    public final ScspKps kps;
    public final String name;

    public KpsCallTask(ScspKps scspKps, String str, int i5) {
        this.mode = i5;
        this.kps = scspKps;
        this.name = str;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.kps.join(this.name);
                return;
            default:
                this.kps.join(this.name);
                return;
        }
    }
}
