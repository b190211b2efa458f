/*
 * Supplies a value computed from one captured object and defers the work until get. Kind 0 asks a
 * UtilityImpl for its device name, and kind 1 stringifies a JournalItem. Kinds 2 and above call
 * into the captured gson object.
 */
package com.samsung.scsp.common;

import java.util.function.Supplier;

public final class ObjectValueSupplier implements Supplier {
    public final int kind;
    public final Object target;

    public ObjectValueSupplier(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ((UtilityImpl) this.target).deviceName();
            case 1:
                return ((JournalItem) this.target).toString();
            case 2:
                return ((com.google.gson.d) this.target).j();
            default:
                return ((com.google.gson.f_2) this.target).toString();
        }
    }
}
