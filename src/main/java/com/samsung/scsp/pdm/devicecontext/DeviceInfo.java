package com.samsung.scsp.pdm.devicecontext;

import json.JsonKey;

import java.util.List;

public class DeviceInfo {
    @JsonKey("devices")
    public List<Device> devices;

    public static class Device {
        @JsonKey("id")
        public String id;
        @JsonKey("alias")
        public String alias;
        @JsonKey("lastAccessTime")
        public long lastAccessTime;
        @JsonKey("registrationTime")
        public long registrationTime;
        @JsonKey("type")
        public String type;
        @JsonKey("osVersion")
        public String osVersion;
        @JsonKey("countryCode")
        public String countryCode;
        @JsonKey("simMcc")
        public String simMcc;
        @JsonKey("simMnc")
        public String simMnc;
        @JsonKey("csc")
        public String csc;
        @JsonKey("platformVersion")
        public String platformVersion;
        @JsonKey("osType")
        public String osType;
        @JsonKey("modelName")
        public String modelName;
        @JsonKey("modelCode")
        public String modelCode;
    }
}
