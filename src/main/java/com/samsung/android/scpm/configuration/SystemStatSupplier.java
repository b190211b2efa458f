/*
 * Exposes two SystemStatProvider checks as boolean Suppliers: kind 0 checks for insufficient
 * storage, and any other kind checks for low battery.
 */
package com.samsung.android.scpm.configuration;

import scpm.core.SystemStatProvider;

import java.util.function.Supplier;

public final class SystemStatSupplier
        implements Supplier {

    public final int kind;
    public final SystemStatProvider stat;

    @Override
    public final Object get() {
        if (kind != 0) {
            return Boolean.valueOf(stat.isBatteryLow());
        } else {
            return Boolean.valueOf(stat.isStorageNotEnough());
        }
    }

    public SystemStatSupplier(SystemStatProvider systemstatprovider, int i) {
        kind = i;
        stat = systemstatprovider;
    }
}
