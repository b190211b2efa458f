/*
 * Gson target for the settings read, wrapping the list found under the settings key.
 */
package com.samsung.scsp.pdm.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Settings {
    @SerializedName("settings")
    public List<Setting> settings;
}
