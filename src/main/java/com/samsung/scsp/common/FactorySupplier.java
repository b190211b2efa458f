/*
 * Supplies a value that needs no captured state, chosen by kind: a holder lookup or creation, a
 * log or finish message, a fresh Bundle, the model name or the SDK version. Kind 4 builds a new
 * empty Bundle on every call, and any kind above 5 returns the SDK version.
 */
package com.samsung.scsp.common;

import android.os.Bundle;

import java.util.function.Supplier;

public final class FactorySupplier implements Supplier {
    public final int kind;

    public FactorySupplier(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ContextFactory.ContextHolder.getHolder();
            case 1:
                return ContextFactory.ContextHolder.newHolder();
            case 2:
                return PushConsumer.buildLogMessage();
            case 3:
                return ScpmDataBaseHelper.getUpdateFinishMessage();
            case 4:
                return new Bundle();
            case 5:
                return UtilityFactory.getModelName();
            default:
                return UtilityFactory.getSdkVersion();
        }
    }
}
