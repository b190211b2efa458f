/*
 * Builds a description only when asked, from three stored strings and one argument. The stored
 * type picks the target: 0 calls AnalyticsLogger.describeSendLog with the argument cast to Long,
 * and any other value calls ScpmProvider.describeCall with it cast to Bundle.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

import android.os.Bundle;

import com.samsung.scsp.common.ScpmProvider;

import java.util.function.Supplier;

public final class DeferredCallSupplier implements Supplier {
    public final int type;
    public final String first;
    public final String second;
    public final String third;
    public final Object argument;

    public DeferredCallSupplier(String first, String second, String third, Object argument, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.argument = argument;
    }

    @Override
    public final Object get() {
        // The argument's runtime class must match the type. A wrong class throws
        // ClassCastException here in get(), not in the constructor. A null argument passes either
        // cast.
        switch (type) {
            case 0: {
                return AnalyticsLogger.describeSendLog(first, second, third, (Long)argument);
            }
            default: {
                return ScpmProvider.describeCall(first, second, third, (Bundle)argument);
            }
        }
    }
}
