/*
 * Dispatches a provider call to the handler registered under the method name in
 * DependencyFactory's callWhenMethods map and passes the caller as its first argument. If no
 * handler is registered, it returns the bundle from UtilityFactory's bundle supplier.
 */
package com.samsung.scsp.common;

import android.os.Bundle;

import com.samsung.scsp.error.Logger;

public class ScpmFeatureDependency {
    private static final String TAG = "ScpmFeatureDependency";

    public Bundle callFeatureRegister(final String caller, final String method, final Bundle bundle) {
        Logger.get(TAG).d(() -> caller + ", " + method + ", " + bundle);

        final DependencyFactory methodFunctions = DependencyFactory.get();
        final Bundle result = UtilityFactory.get().bundle.get();

        final ProviderCallFunction function = methodFunctions.callWhenMethods.get(method);
        if(function != null) {
            return function.apply(caller, bundle);
        }

        return result;
    }
}
