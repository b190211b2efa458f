/*
 * Delays building the clear message for a named item until get() is called, returning the product
 * message for kind 0 and the configuration message for any other kind.
 */
package com.samsung.android.scpm.app.dev;

import java.util.function.Supplier;

public final class ManageValueSupplier implements Supplier {
    public final int kind;
    public final String name;

    public ManageValueSupplier(String str, int i) {
        this.kind = i;
        this.name = str;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ManageActivityFragment.getProductClearMessage(this.name);
            default:
                return ManageActivityFragment.getConfigurationClearMessage(this.name);
        }
    }
}
