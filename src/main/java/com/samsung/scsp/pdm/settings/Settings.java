package com.samsung.scsp.pdm.settings;

import json.JsonKey;

import java.util.List;

/**
 * Response of GET_DEVICE_SETTINGS, read from the "settings" member.
 */
public class Settings {
    @JsonKey("settings")
    public List<Setting> settings;
}
