/*
 * Hands the cloud layer one shared AccountInfoSupplier whose answers each call
 * ScspAccountUtil.get() afresh, so they follow the current account data instead of a snapshot
 * taken at setup.
 */
package com.samsung.scsp.plugin.account;

import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;

/**
 * The account as the cloud layer asks for it (handed to Scsp.setUp): the plugin's account data.
 * Without usable data (not signed in, or the account app's error) there is no account.
 */
public class AccountInfoSupplierFactory {
    /**
     * Each method reads separately, so has() and a later getAccessToken() can see different data
     * if a clear runs between them.
     */
    private static final AccountInfoSupplier SUPPLIER = new AccountInfoSupplier() {
        @Override
        public boolean has() {
            return ScspAccountUtil.get().verify();
        }

        @Override
        public String getAccessToken() {
            return ScspAccountUtil.get().accessToken;
        }

        @Override
        public String getUserId() {
            return ScspAccountUtil.get().userId;
        }
    };

    private AccountInfoSupplierFactory() {
    }

    public static AccountInfoSupplier get() {
        return SUPPLIER;
    }
}
