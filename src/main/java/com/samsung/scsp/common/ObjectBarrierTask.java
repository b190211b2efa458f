/*
 * Wraps one captured object for FaultBarrier, as either a value supplier or a runnable. get uses
 * kind to read a preference item, or to compute a SHA-256 over a File for kind 1 or over an
 * InputStream for any other kind. run ignores kind and closes the target, so the target must be
 * AutoCloseable whenever run is used.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;

import java.io.File;
import java.io.InputStream;

public final class ObjectBarrierTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final Object target;

    public ObjectBarrierTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public Object get() {
        switch (this.kind) {
            case 0:
                return PreferenceItem.readValue((PreferenceItem) this.target);
            case 1:
                return UtilityFactory.sha256File((File) this.target);
            default:
                return UtilityFactory.sha256Stream((InputStream) this.target);
        }
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public void run() throws Exception {
        UtilityFactory.closeResource((AutoCloseable) this.target);
    }
}
