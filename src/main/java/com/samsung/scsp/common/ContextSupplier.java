/*
 * Supplies a Context derived from the captured one each time get is called, with kind picking the
 * ContextFactory step: 0 creates, 1 wraps, and every other value resolves. Nothing is cached, so
 * each get repeats the call.
 */
package com.samsung.scsp.common;

import android.content.Context;

import java.util.function.Supplier;

public final class ContextSupplier implements Supplier {
    public final int kind;
    public final Context context;

    public ContextSupplier(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                return ContextFactory.createContext(context);
            case 1:
                return ContextFactory.wrapContext(context);
            default:
                return ContextFactory.resolveContext(context);
        }
    }
}
