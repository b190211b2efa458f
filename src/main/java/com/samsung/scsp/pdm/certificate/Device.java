package com.samsung.scsp.pdm.certificate;

import json.JsonKey;

/**
 * Device fields sent in requests or read back from responses.
 */
public class Device {

    @JsonKey("aes128Key")
    public String aes128Key;

    @JsonKey("aes256Key")
    public String aes256Key;

    @JsonKey("btAddress")
    public String btAddress;

    @JsonKey("certificate")
    public String certificate;

    /**
     * createTime and keyExpireTime are boxed Longs, so they can be null when absent.
     */
    @JsonKey("createTime")
    public Long createTime;

    @JsonKey("deviceModel")
    public String deviceModel;

    @JsonKey("deviceName")
    public String deviceName;

    @JsonKey("deviceType")
    public String deviceType;

    @JsonKey("irk")
    public String irk;

    @JsonKey("keyExpireTime")
    public Long keyExpireTime;

    @JsonKey("modelCode")
    public String modelCode;

    @JsonKey("wifiAddress")
    public String wifiAddress;
}
