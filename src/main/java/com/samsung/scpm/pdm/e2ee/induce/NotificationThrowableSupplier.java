/*
 * Wraps the static shouldShow check in a FaultBarrier.ThrowableSupplier, so callers can run that
 * check through FaultBarrier.
 */
package com.samsung.scpm.pdm.e2ee.induce;

import com.samsung.scsp.error.FaultBarrier;

public final class NotificationThrowableSupplier implements FaultBarrier.ThrowableSupplier {
    @Override
    public final Object get() {
        return EscrowVaultInducementChecker$Companion$shouldShowNotification$1.shouldShow();
    }
}
