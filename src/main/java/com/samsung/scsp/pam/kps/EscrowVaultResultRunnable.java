/*
 * Escrow vault statistics upload handed to FaultBarrier.run. It holds one result (description,
 * error code, success flag and elapsed time) and on run forwards it to the given ScspKps. Kind 0
 * reports a recovery through invokeRecoverEscrowVaultResult, kind 1 reports a registration through
 * invokeRegisterEscrowVaultResult, and any other kind sends nothing.
 */
package com.samsung.scsp.pam.kps;

import com.samsung.scsp.error.FaultBarrier;

public final class EscrowVaultResultRunnable implements FaultBarrier.ThrowableRunnable {
    public final ScspKps kps;
    public final String errorDescription;
    public final int errorCode;
    public final boolean isSuccess;
    public final long elapsed;
    public final int kind;

    /**
     * errorCode reaches the request only when isSuccess is false.
     */
    public EscrowVaultResultRunnable(ScspKps kps, String errorDescription, int errorCode, boolean isSuccess, long elapsed, int kind) {
        this.kind = kind;
        this.kps = kps;
        this.errorDescription = errorDescription;
        this.errorCode = errorCode;
        this.isSuccess = isSuccess;
        this.elapsed = elapsed;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String errorDescription = this.errorDescription;
        int errorCode = this.errorCode;
        boolean isSuccess = this.isSuccess;
        long elapsed = this.elapsed;
        ScspKps kps = this.kps;
        switch (kind) {
            case 0:
                ScspKps.invokeRecoverEscrowVaultResult(kps, errorDescription, errorCode, isSuccess, elapsed);
                return;
            case 1:
                ScspKps.invokeRegisterEscrowVaultResult(kps, errorDescription, errorCode, isSuccess, elapsed);
                return;
            default:
                return;
        }
    }
}
