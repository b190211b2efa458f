/*
 * Interface the framework queries for the signed-in account. HeaderSetup checks has() before it
 * reads the token and user id, so the null getters of NONE never reach the headers.
 */
package com.samsung.scsp.framework.core.identity;

import com.samsung.scsp.framework.core.SContext;

/**
 * The signed-in account, as the framework asks for it. Without one (has() false) requests go
 * without account headers.
 */
public interface AccountInfoSupplier {
    /** Used when Scsp is set up without an account supplier: never signed in. */
    AccountInfoSupplier NONE = new AccountInfoSupplier() {
        @Override
        public boolean has() {
            return false;
        }

        @Override
        public String getAccessToken() {
            return null;
        }

        @Override
        public String getUserId() {
            return null;
        }
    };

    boolean has();

    String getAccessToken();

    String getUserId();

    /** The app id Scsp was set up with. */
    default String getAppId() {
        // Reads the process-wide SContext singleton, so it returns whatever app id Scsp holds at
        // call time.
        return SContext.getInstance().getAppId();
    }
}
