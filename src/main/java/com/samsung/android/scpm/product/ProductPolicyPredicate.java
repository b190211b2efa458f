/*
 * Exposes ProductPolicy.matchesEntry as a raw Predicate by casting each tested object to a
 * Map.Entry.
 */
package com.samsung.android.scpm.product;

import java.util.Map;
import java.util.function.Predicate;

public final class ProductPolicyPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ProductPolicy.matchesEntry((Map.Entry) obj);
    }
}
