/*
 * Builds a message lazily from one captured string, so the text is formatted only when get is
 * called. Kind 0 builds the device health check executor's message, and any other kind builds the
 * table-creation log in ScpmDataBaseHelper.
 */
package com.samsung.scsp.common;

import java.util.function.Supplier;

public final class StringSupplier implements Supplier {
    public final int kind;
    public final String text;

    public StringSupplier(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        String str = this.text;
        switch (i) {
            case 0:
                return DeviceHealthCheckPushExecutorImpl.buildMessage(str);
            default:
                return ScpmDataBaseHelper.buildCreateTableLog(str);
        }
    }
}
