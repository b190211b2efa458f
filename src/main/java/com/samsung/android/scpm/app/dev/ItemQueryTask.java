/*
 * Wraps developer-screen actions for FaultBarrier. get() reads the CursorHolder in payload and
 * either checks that a configuration row's file exists (kind 0) or measures a product row's file
 * length (any other kind). run() opens the clear-data dialog for the ManageActivityFragment held
 * in payload.
 */
package com.samsung.android.scpm.app.dev;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.error.FaultBarrier;

public final class ItemQueryTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final Object payload;

    public ItemQueryTask(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * run() does not read kind. ManageActivityFragment builds this task with kind 2 and passes
     * itself as the payload.
     */
    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public void run() {
        ManageActivityFragment.showDialog((ManageActivityFragment) this.payload);
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public Object get() {
        switch (this.kind) {
            case 0:
                return ConfigurationItems.isConfigurationFilePresent((CursorHolder) this.payload);
            default:
                return ProductItems.getFileLength((CursorHolder) this.payload);
        }
    }
}
