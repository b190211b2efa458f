/*
 * Declares the persisted certificate settings as items of the Preferences store named
 * certificate.preferences, each bound to this store with a key and a default value; text items
 * default to an empty string.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.common.Preferences;

public final class CertificatePreferences extends Preferences {
    public final PreferenceItem btMacAddress = new PreferenceItem(this, "bt_mac_address", "");
    /**
     * Like last_retrieve, defaults to Long 0, so an unset time reads as zero.
     */
    public final PreferenceItem createTime = new PreferenceItem(this, "create_time", Long.valueOf(0));
    public final PreferenceItem deviceDetails = new PreferenceItem(this, "device_details", "");
    public final PreferenceItem deviceName = new PreferenceItem(this, "device_name", "");
    public final PreferenceItem etag = new PreferenceItem(this, "etag", "");
    public final PreferenceItem hashedUid = new PreferenceItem(this, "hashed_uid", "");
    public final PreferenceItem irk = new PreferenceItem(this, "irk", "");
    public final PreferenceItem lastRetrieve = new PreferenceItem(this, "last_retrieve", Long.valueOf(0));
    public final PreferenceItem modelCode = new PreferenceItem(this, "model_code", "");
    /**
     * Boolean item, false until set.
     */
    public final PreferenceItem pushHandled = new PreferenceItem(this, "push_handled", Boolean.FALSE);
    /**
     * Integer item that reads 0 before any revision is stored.
     */
    public final PreferenceItem revision = new PreferenceItem(this, "revision", Integer.valueOf(0));
    public final PreferenceItem thisDevice = new PreferenceItem(this, "this_device", "");
    public final PreferenceItem userFingerprint = new PreferenceItem(this, "user_fingerprint", "");
    public CertificatePreferences() {
        super("certificate.preferences");
    }
}
