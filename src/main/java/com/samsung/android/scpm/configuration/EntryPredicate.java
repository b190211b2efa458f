/*
 * A Predicate over Map.Entry items that delegates to one of four ConfigurationPolicy match checks,
 * chosen by kind.
 */
package com.samsung.android.scpm.configuration;

import java.util.Map;
import java.util.function.Predicate;

public final class EntryPredicate
        implements Predicate {

    public final int kind;

    @Override
    public final boolean test(Object obj) {
        // 0 is runtime verify, 1 is verifyAll runtime, 2 is network verify, and any other value is
        // verifyAll network.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    return ConfigurationPolicy.isVerifyAllNetworkMatched((Map.Entry) obj);
                } else {
                    return ConfigurationPolicy.isNetworkVerifyMatched((Map.Entry) obj);
                }
            } else {
                return ConfigurationPolicy.isVerifyAllRuntimeMatched((Map.Entry) obj);
            }
        } else {
            return ConfigurationPolicy.isRuntimeVerifyMatched((Map.Entry) obj);
        }
    }

    public EntryPredicate(int i) {
        kind = i;
    }
}
