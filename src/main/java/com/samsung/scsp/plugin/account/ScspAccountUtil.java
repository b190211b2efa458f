/*
 * Guards the one process-wide AccountDataManager behind class-level synchronized methods, so get
 * and clear never overlap each other.
 */
package com.samsung.scsp.plugin.account;

/**
 * The app's access to the account data: one AccountDataManager for the process, built on first
 * use, so ScspAccountPlugin.initialize must run before.
 */
public class ScspAccountUtil {
    private ScspAccountUtil() {
    }

    private static class LazyHolder {
        /**
         * Built on the first access to LazyHolder; the JVM's class initialization runs this once,
         * even when the first calls come at the same time.
         */
        private static final AccountDataManager MANAGER = new AccountDataManager();
    }

    /**
     * The cached, stored or newly requested data; it may fail verify() (no account, or an error).
     * One caller at a time: the manager's cache is not safe for threads, and a request clears it
     * while another thread reads it.
     */
    public static synchronized ScspAccountData get() {
        return LazyHolder.MANAGER.get();
    }

    /**
     * Forgets the data in memory and in storage, as on sign-out.
     */
    public static synchronized void clear() {
        LazyHolder.MANAGER.clear();
    }
}
