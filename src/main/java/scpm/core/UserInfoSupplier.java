/*
 * Builds a log line on get: fixed flag text plus the stored int, which DlModeChecker sets to the
 * user's flags.
 */
package scpm.core;

import java.util.function.Supplier;

public final class UserInfoSupplier implements Supplier {
    public final int userId;

    public UserInfoSupplier(int userId) {
        this.userId = userId;
    }

    @Override
    public final Object get() {
        return "flag : 16777216, userInfo : " + this.userId;
    }
}
