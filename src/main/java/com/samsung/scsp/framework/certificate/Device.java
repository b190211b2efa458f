/*
 * Public-field holder for one device; ScspCertificate forwards only its non-empty address, key,
 * type and name fields as request parameters.
 */
package com.samsung.scsp.framework.certificate;

public class Device {
    public String deviceName;
    public String btAddress;
    public String modelCode;
    public String irk;
    public String wifiAddress;
    public String deviceType;
    public String deviceModel;
    public String certificate;
    public Long createTime;
    public String aes128Key;
    public String aes256Key;
    public Long keyExpireTime;
}
