/*
 * Supplies the suggestion configuration text from DetailItems.readSuggestionJson so that
 * FaultBarrier.get can run the read. Read failures propagate as thrown.
 */
package com.samsung.android.scpm.app.dev;

import com.samsung.scsp.error.FaultBarrier;

public final class DetailConfigurationSupplier implements FaultBarrier.ThrowableSupplier {
    public DetailConfigurationSupplier() {
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        return DetailItems.readSuggestionJson();
    }
}
