/*
 * One shared static Account slot that has no instances; volatile makes a write on one thread
 * visible to reads on others.
 */
package account;

import android.accounts.Account;

/**
 * The account last seen signed in; sign-out drops it.
 */
public final class AccountCache {
    public static volatile Account current;

    private AccountCache() {
    }
}
