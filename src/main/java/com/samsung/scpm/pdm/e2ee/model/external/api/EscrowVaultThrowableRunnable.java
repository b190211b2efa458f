/*
 * Lets either of two E2eeApi.EscrowVault KPS reports run through FaultBarrier as a
 * ThrowableRunnable. Type 0 reports a register result, and any other type reports a plain result.
 * Both receive the same tag, ServiceStateEvent and timestamp.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api;

import com.samsung.scpm.pam.kps.ServiceStateEvent;
import com.samsung.scsp.error.FaultBarrier;

public final class EscrowVaultThrowableRunnable implements FaultBarrier.ThrowableRunnable {
    // Selects which report runs
    public final int type;
    public final String tag;
    public final long timestamp;
    public final ServiceStateEvent vault;

    public EscrowVaultThrowableRunnable(String tag, ServiceStateEvent vault, long timestamp, int type) {
        this.type = type;
        this.tag = tag;
        this.vault = vault;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Only 0 is matched explicitly, so 1 and any other value all report a plain result.
        switch (this.type) {
            case 0:
                E2eeApi.EscrowVault.reportRegisterResultToKps(this.tag, this.vault, this.timestamp);
                return;
            default:
                E2eeApi.EscrowVault.reportResultToKps(this.tag, this.vault, this.timestamp);
                return;
        }
    }
}
