/*
 * Process-wide store for KPS configuration values, kept in preferences named
 * scsp.kps.configuration.preferences. The single instance is created on the first get call through
 * the holder class, whose initialisation the JVM runs once. Each field is a typed PreferenceItem
 * with a key and a default. ScspKps reads allowlist as the JSON list of apps that receive
 * broadcasts.
 */
package com.samsung.scsp.pam.kps;

import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.common.Preferences;

public class KpsConfigurationPreferences extends Preferences {

    private final static String name = "scsp.kps.configuration.preferences";

    public static KpsConfigurationPreferences get() {
        return LazyHolder.preferences;
    }

    public final PreferenceItem<String> etag = new PreferenceItem<>(this, "etag", "");
    /**
     * Stored under the key allowlistJson; the empty default makes the broadcast methods send
     * nothing.
     */
    public final PreferenceItem<String> allowlist = new PreferenceItem<>(this, "allowlistJson", "");
    public final PreferenceItem<String> signature = new PreferenceItem<>(this, "signature", "");
    public final PreferenceItem<Integer> tryCount = new PreferenceItem<>(this, "tryCount", 0);
    public final PreferenceItem<Long> confirmRecoveryCodeElapsed = new PreferenceItem<>(this, "confirmRecoveryCodeElapsed", 0L);
    public final PreferenceItem<String> lastExported = new PreferenceItem<>(this, "last_exported", "NONE");
    public final PreferenceItem<Long> lastExportedTime = new PreferenceItem<>(this, "last_exported_time", 0L);
    public final PreferenceItem<String> lastImported = new PreferenceItem<>(this, "last_imported", "NONE");
    public final PreferenceItem<Long> lastImportedTime = new PreferenceItem<>(this, "last_imported_time", 0L);

    private KpsConfigurationPreferences() {
        super(name);
    }

    private static class LazyHolder {
        private static final KpsConfigurationPreferences preferences = new KpsConfigurationPreferences();
    }
}
