/*
 * Holds the single ConfigurationPreferences instance. The nested holder class is initialised on
 * the first get(), and JVM class initialisation runs only once even under concurrent first calls.
 */
package com.samsung.android.scpm.configuration;

class ConfigurationPreferencesFactory {

    public static ConfigurationPreferences get() {
        return LazyHolder.preferences;
    }

    public static class LazyHolder {
        static final ConfigurationPreferences preferences = new ConfigurationPreferences();

        private LazyHolder() {
        }
    }
}
