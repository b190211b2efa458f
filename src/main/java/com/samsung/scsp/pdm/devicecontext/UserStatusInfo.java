package com.samsung.scsp.pdm.devicecontext;

import json.JsonKey;

import java.util.List;

public class UserStatusInfo {
    @JsonKey("syncItems")
    public List<SyncItems> syncItems;
    @JsonKey("oneDrive")
    public OneDrive oneDrive;

    public static class SyncItems {
        @JsonKey("id")
        public String id;
        @JsonKey("lastModifiedTime")
        public long lastModifiedTime;
        @JsonKey("hasData")
        public boolean hasData;
        @JsonKey("landingApp")
        public String landingApp;
    }

    public static class OneDrive {
        @JsonKey("lastModifiedTime")
        public long lastModifiedTime;
        @JsonKey("isLinked")
        public boolean isLinked;
    }
}
