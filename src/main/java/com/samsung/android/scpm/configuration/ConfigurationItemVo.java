/*
 * Plain holder for one configuration_item row, filled by ConfigurationItemDataManager.
 */
package com.samsung.android.scpm.configuration;

public class ConfigurationItemVo {
    public String name;
    public String appId;
    public int contentVersion;
    public String contentId;
    public String type;
    public String filePath;
}
