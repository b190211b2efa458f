/*
 * Holds blocking conditions as suppliers, each keyed to the Result it produces, and reports the
 * first condition that holds. Only the no-network condition is registered. Entries are visited in
 * HashMap order, which is not insertion order.
 */
package com.samsung.android.scpm.product;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions that block a product download, each paired with the Result returned when it holds.
 */
class ProductPolicy {
    private static final Map<Supplier<Boolean>, Result> POLICIES = new HashMap<>();

    static {
        POLICIES.put(ProductPolicy::isNetworkDisconnected, new Result(60000001, "There is no network."));
    }

    private static Boolean isNetworkDisconnected() {
        // Reads the connectivity flag from UtilityFactory on each call, so the check reflects the
        // network at the time verify runs.
        return !UtilityFactory.get().networkConnected.get();
    }

    /** The first matching condition's Result, or success when none holds. */
    public static Result verify() {
        Result.Holder holder = new Result.Holder();
        // findFirst stops the stream at the first entry the filter accepts, so the remaining
        // entries are not tested.
        POLICIES.entrySet().stream()
                .filter((Predicate<Map.Entry<Supplier<Boolean>, Result>>) new ProductPolicyPredicate())
                .findFirst()
                .ifPresent(e -> holder.result = e.getValue());
        // When no entry matches, holder.result keeps whatever Result.Holder starts with.
        return holder.result;
    }

    static boolean matchesEntry(Map.Entry<Supplier<Boolean>, Result> e) {
        return e.getKey().get();
    }
}
