/*
 * Keeps the plugin's values in one private SharedPreferences file, with one typed item per key.
 * Each get, accept and remove fetches the file again through the application context, so the items
 * cache nothing, and a value written with apply() is seen by the next get in this process at once.
 * clear() drops every key together, after which each item reads back its default.
 */
package com.samsung.scsp.plugin.account;

import android.content.SharedPreferences;

import com.samsung.scsp.common.ContextFactory;

/**
 * The plugin's stored state: the encrypted account data and whose it is, the token's expiration,
 * the cipher's IV and the cool-down start times (epoch milliseconds, 0 when not started).
 */
class ScspAccountPluginPreferences {
    private static final String NAME = "scsp_account_plugin.preferences";

    final LongItem renewalCoolDownBeginTime = new LongItem("renewal_cool_down_begin_time", 0);
    final LongItem errorCoolDownBeginTime = new LongItem("error_cool_down_begin_time", 0);
    /**
     * Defaults to -1 rather than 0, so an expiration that was never written reads differently from
     * the cool-downs' unstarted 0.
     */
    final LongItem accessTokenExpirationTime = new LongItem("access_token_expiration_time", -1);
    final StringItem accountData = new StringItem("account_data");
    final StringItem loginId = new StringItem("login_id");
    final StringItem iv = new StringItem("iv");

    private ScspAccountPluginPreferences() {
    }

    private static class LazyHolder {
        private static final ScspAccountPluginPreferences INSTANCE = new ScspAccountPluginPreferences();
    }

    static ScspAccountPluginPreferences get() {
        return LazyHolder.INSTANCE;
    }

    private static SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
        return ContextFactory.getApplicationContext().getSharedPreferences(NAME, 0);
    }

    void clear() {
        preferences().edit().clear().apply();
    }

    static class LongItem {
        private final String key;
        private final long defaultValue;

        LongItem(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        long get() {
            return preferences().getLong(key, defaultValue);
        }

        void accept(long value) {
            // apply() returns before the disk write ends, so a process killed just afterwards may
            // lose the value.
            preferences().edit().putLong(key, value).apply();
        }

        void remove() {
            preferences().edit().remove(key).apply();
        }
    }

    static class StringItem {
        private final String key;

        StringItem(String key) {
            this.key = key;
        }

        String get() {
            return preferences().getString(key, null);
        }

        void accept(String value) {
            preferences().edit().putString(key, value).apply();
        }

        void remove() {
            preferences().edit().remove(key).apply();
        }
    }
}
