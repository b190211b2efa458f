package com.samsung.scsp.common;

import serialization.JsonKey;

public class PushVo {
    @JsonKey("category")
    public String category;
    @JsonKey("data")
    public String dataValue;
    /**
     * Holds the parsed form of dataValue; PushVoFactory sets it only when dataValue is non-empty.
     */
    @JsonKey("dataJson")
    public com.google.gson.f_2 data;
    @JsonKey("signature")
    public String signature;
    @JsonKey("deviceSignature")
    public String deviceSignature;
    @JsonKey("callbackUrl")
    public String callbackUrl;
    public int priority;
    public int originalPriority;
}
