/*
 * One setting as sent to or read from the settings API; the constructor fills only id, value and
 * reason, which is what the write paths use.
 */
package com.samsung.scsp.pdm.settings;

import com.google.gson.annotations.SerializedName;

public class Setting {
    @SerializedName("id")
    public String id;
    @SerializedName("value")
    public String value;
    /**
     * Has no SerializedName, so Gson uses the field name. ScspSettings copies it into request
     * bodies itself, and only when it is not empty.
     */
    public String reason;
    @SerializedName("tag")
    public String tag;
    @SerializedName("lastModifiedTime")
    public long lastModifiedTime;
    @SerializedName("landingApp")
    public String landingApp;

    public Setting(String id, String value, String reason) {
        this.id = id;
        this.value = value;
        this.reason = reason;
    }
}
