/*
 * Finds the device account of type com.osp.app.signin through AccountManager. It offers this as
 * static helpers and also as replaceable function fields on a lazily created singleton.
 */
package com.samsung.scsp.plugin.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.function.Function;
import java.util.function.Predicate;

@RequiresApi(api = Build.VERSION_CODES.N)
class AccountSupplier {
    /**
     * Function fields wrapping the static lookups. AccountDataManager.verifyUser calls getAccount
     * through the singleton, while hasSamsungAccount is called statically elsewhere, so replacing
     * a field changes only calls made through these fields.
     */
    Predicate<Context> hasAccount = AccountSupplier::hasSamsungAccount;
    Function<Context, Account> getAccount = AccountSupplier::getSamsungAccount;

    private AccountSupplier() {
    }

    public static class LazyHolder {
        private static final AccountSupplier INSTANCE = new AccountSupplier();

        private LazyHolder() {
        }
    }

    public static AccountSupplier get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Returns the first matching account, or null when there is none or the lookup throws
     * anything.
     */
    public static Account getSamsungAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        try {
            Account[] accounts = accountManager.getAccountsByType("com.osp.app.signin");
            if (accounts.length > 0) {
                return accounts[0];
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static boolean hasSamsungAccount(Context context) {
        return getSamsungAccount(context) != null;
    }
}
