/*
 * Stateless string test selected by kind: 0 and 1 classify names as update or table assets, 2
 * checks for an empty string, and any higher kind asks whether a package is enabled. Each input is
 * cast to String, so a non-string input throws ClassCastException.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.function.Predicate;

public final class StringPredicate implements Predicate {
    public final int kind;

    public StringPredicate(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                return ScpmDataBaseHelper.isUpdateAsset(str);
            case 1:
                return ScpmDataBaseHelper.isTableAsset(str);
            case 2:
                return StringUtil.isEmpty(str);
            default:
                return UtilityFactory.isPackageEnabledSafe(str);
        }
    }
}
