/*
 * Adapts one CertificateContext to FaultBarrier: as a supplier it reports isDataConsistent, and as
 * a runnable it wipes the stored data through reset.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.FaultBarrier;

public final class ContextTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final CertificateContext context;

    public ContextTask(CertificateContext certificateContext) {
        this.context = certificateContext;
    }

    @Override
    public Object get() {
        return this.context.isDataConsistent();
    }

    @Override
    public void run() {
        this.context.reset();
    }
}
