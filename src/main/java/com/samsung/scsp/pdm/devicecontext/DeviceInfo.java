/*
 * Holds a Gson-mapped response that lists devices. Each entry carries identity, timing, locale and
 * model fields, and every JSON key matches its field name one to one.
 */
package com.samsung.scsp.pdm.devicecontext;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInfo {
    @SerializedName("devices")
    public List<Device> devices;

    /**
     * One device entry. Gson leaves any field missing from the JSON at its default, so absent
     * strings stay null and the two long times stay 0.
     */
    public static class Device {
        @SerializedName("id")
        public String id;
        @SerializedName("alias")
        public String alias;
        @SerializedName("lastAccessTime")
        public long lastAccessTime;
        @SerializedName("registrationTime")
        public long registrationTime;
        @SerializedName("type")
        public String type;
        @SerializedName("osVersion")
        public String osVersion;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("simMcc")
        public String simMcc;
        @SerializedName("simMnc")
        public String simMnc;
        @SerializedName("csc")
        public String csc;
        @SerializedName("platformVersion")
        public String platformVersion;
        @SerializedName("osType")
        public String osType;
        @SerializedName("modelName")
        public String modelName;
        @SerializedName("modelCode")
        public String modelCode;
    }
}
