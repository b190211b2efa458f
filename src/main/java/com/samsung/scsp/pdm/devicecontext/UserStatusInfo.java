/*
 * Gson-mapped status response that combines two parts: a list of sync items, each with a
 * modification time, a data flag and a landing app, and a single oneDrive record holding a link
 * flag and a time.
 */
package com.samsung.scsp.pdm.devicecontext;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserStatusInfo {
    @SerializedName("syncItems")
    public List<SyncItems> syncItems;
    @SerializedName("oneDrive")
    public OneDrive oneDrive;

    public static class SyncItems {
        @SerializedName("id")
        public String id;
        @SerializedName("lastModifiedTime")
        public long lastModifiedTime;
        /**
         * A missing key leaves this false, so false cannot tell an absent value from an explicit
         * one.
         */
        @SerializedName("hasData")
        public boolean hasData;
        @SerializedName("landingApp")
        public String landingApp;
    }

    public static class OneDrive {
        @SerializedName("lastModifiedTime")
        public long lastModifiedTime;
        @SerializedName("isLinked")
        public boolean isLinked;
    }
}
