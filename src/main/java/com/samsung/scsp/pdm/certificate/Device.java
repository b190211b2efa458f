/*
 * Gson-mapped device entry holding AES key strings, Bluetooth and Wi-Fi addresses, irk,
 * certificate, model, name, type and two times. createTime and keyExpireTime are boxed Long
 * values, so they stay null when the JSON omits them. ScspCertificate reads several of these
 * fields to build its request bodies.
 */
package com.samsung.scsp.pdm.certificate;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("aes128Key")
    public String aes128Key;

    @SerializedName("aes256Key")
    public String aes256Key;

    @SerializedName("btAddress")
    public String btAddress;

    @SerializedName("certificate")
    public String certificate;

    @SerializedName("createTime")
    public Long createTime;

    @SerializedName("deviceModel")
    public String deviceModel;

    @SerializedName("deviceName")
    public String deviceName;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("irk")
    public String irk;

    @SerializedName("keyExpireTime")
    public Long keyExpireTime;

    @SerializedName("modelCode")
    public String modelCode;

    @SerializedName("wifiAddress")
    public String wifiAddress;
}
