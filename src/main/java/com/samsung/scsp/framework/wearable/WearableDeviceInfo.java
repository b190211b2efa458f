/*
 * Plain carrier with public mutable fields and no checks. Callers fill it before passing it to the
 * wearable clients. ScspWearableConfiguration reads deviceType, and ScspWearableDeviceIdentity
 * reads deviceType and userAgent.
 */
package com.samsung.scsp.framework.wearable;

/**
 * A paired wearable device as the cloud knows it: the watch's own app id, client device id (cdid),
 * user agent and app version, and the device fields its registration sends. deviceType prefixes
 * the keys it is kept under in WearableDevicePreferences.
 */
public class WearableDeviceInfo {
    public String deviceType;
    public String appId;
    public String cdid;
    public String userAgent;
    public String version;
    public String osType;
    public String osVersion;
    public String platformVersion;
    public String countryCode;
    public String modelName;
    public String modelCode;
    public String alias;
    public String simMcc;
    public String simMnc;
    public String csc;
}
