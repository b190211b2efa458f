package com.samsung.scsp.pdm.settings;

import json.JsonKey;

public class Setting {
    @JsonKey("id")
    public String id;
    @JsonKey("value")
    public String value;
    public String reason;
    @JsonKey("tag")
    public String tag;
    @JsonKey("lastModifiedTime")
    public long lastModifiedTime;
    @JsonKey("landingApp")
    public String landingApp;

    public Setting(String id, String value, String reason) {
        this.id = id;
        this.value = value;
        this.reason = reason;
    }
}
