/*
 * Builds a status-update description only when asked: get() passes the stored type and value to
 * AnalyticsLogger.describeIntStatusUpdate, in that order.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

import java.util.function.Supplier;

public final class AnalyticsLookupSupplier implements Supplier {
    public final String value;
    public final int type;

    public AnalyticsLookupSupplier(String value, int type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public final Object get() {
        return AnalyticsLogger.describeIntStatusUpdate(type, value);
    }
}
