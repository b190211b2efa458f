/*
 * Plain data holder for one row of the configuration table.
 */
package com.samsung.android.scpm.configuration;

public class ConfigurationVo {
    public String appId;
    public String filterId;
    public String policyGroup;
    /**
     * GetLastError treats only values above 0 as a recorded error.
     */
    public int rcode;
    public String rmsg;
    public String version;
    public long lastSyncTime;
    public String receiverPackageName;
}
