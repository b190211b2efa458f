/*
 * Holds a resource id constant for an app name string, inside a nested class shaped like Android's
 * generated R.string.
 */
package com.samsung.scsp.plugin.account;

public final class PluginResources {
    private PluginResources() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886110;
    }
}
