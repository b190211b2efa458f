/*
 * Immutable carrier of five device properties, set once in the constructor and read through
 * getters. No field is checked, so any of them may be null.
 */
package com.samsung.scsp.framework.core.identity;

/** The device properties that the identity server keeps and that an update sends when they change. */
public class DeviceInfo {
    private final String alias;
    private final String osVersion;
    private final String simMcc;
    private final String simMnc;
    private final String platformVersion;

    /**
     * Values are stored exactly as given, and there are no setters, so a changed property needs a
     * new instance.
     */
    public DeviceInfo(String alias, String osVersion, String simMcc, String simMnc, String platformVersion) {
        this.alias = alias;
        this.osVersion = osVersion;
        this.simMcc = simMcc;
        this.simMnc = simMnc;
        this.platformVersion = platformVersion;
    }

    public String getAlias() {
        return alias;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSimMcc() {
        return simMcc;
    }

    public String getSimMnc() {
        return simMnc;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }
}
