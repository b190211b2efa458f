/*
 * Process-wide configuration for the account plugin, filled by initialize and read by
 * AccountDataManager when it is constructed. Until initialize runs, the fields keep their
 * defaults: false, 0 and null, with an empty Bundle for other.
 */
package com.samsung.scsp.plugin.account;

import android.os.Bundle;
import android.util.Pair;

public class ScspAccountPlugin {
    private boolean enableEncryption;
    private int timeout;
    private int coolDownPeriod;
    private String[] coolDownErrors;
    private String[] additional;
    private final Bundle other = new Bundle();

    public static class LazyHolder {
        private static final ScspAccountPlugin INSTANCE = new ScspAccountPlugin();

        private LazyHolder() {
        }
    }

    private ScspAccountPlugin() {
    }

    public static ScspAccountPlugin get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Can be called more than once: scalar settings and arrays are replaced, but other entries
     * build up in the same Bundle, and only matching keys are overwritten.
     */
    @SafeVarargs
    public static void initialize(boolean enableEncryption, int timeout, int coolDownPeriod, String[] coolDownErrors, String[] additional, Pair<String, String>... other) {
        LazyHolder.INSTANCE.setUp(enableEncryption, timeout, coolDownPeriod, coolDownErrors, additional, other);
    }

    private void setUp(boolean enableEncryption, int timeout, int coolDownPeriod, String[] coolDownErrors, String[] additional, Pair<String, String>... other) {
        this.enableEncryption = enableEncryption;
        this.timeout = timeout;
        this.coolDownPeriod = coolDownPeriod;
        // Arrays are kept by reference, so later changes to the caller's arrays show up in later
        // requests.
        this.coolDownErrors = coolDownErrors;
        this.additional = additional;

        if (other != null) {
            for (Pair<String, String> o : other) {
                this.other.putString(o.first, o.second);
            }
        }
    }

    public String[] getAdditional() {
        return this.additional;
    }

    public String[] getCoolDownErrors() {
        return this.coolDownErrors;
    }

    public int getCoolDownPeriod() {
        return this.coolDownPeriod;
    }

    public boolean getEnableEncryption() {
        return this.enableEncryption;
    }

    /**
     * Returns the live Bundle rather than a copy, so a caller's changes alter what every later
     * request sends.
     */
    public Bundle getOther() {
        return this.other;
    }

    public int getTimeout() {
        return this.timeout;
    }
}
