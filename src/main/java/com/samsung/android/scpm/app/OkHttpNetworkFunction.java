/*
 * Turns a Predicate into a new OkHttpNetworkImpl built around it. Code that only holds the
 * NetworkFunction type can therefore get an OkHttp-backed network object, and each call creates a
 * fresh instance.
 */
package com.samsung.android.scpm.app;

import com.samsung.scsp.framework.core.network.NetworkFunction;
import com.samsung.scsp.framework.core.network.okhttp.OkHttpNetworkImpl;

import java.util.function.Predicate;

public final class OkHttpNetworkFunction implements NetworkFunction {
    public OkHttpNetworkFunction() {
    }

    @Override // com.samsung.scsp.framework.core.network.NetworkFunction
    public final Object apply(Object obj) {
        return new OkHttpNetworkImpl((Predicate) obj);
    }
}
