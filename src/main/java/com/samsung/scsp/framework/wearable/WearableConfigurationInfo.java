/*
 * Plain data holder with public fields for a wearable's configuration list.
 */
package com.samsung.scsp.framework.wearable;

import java.util.List;

/** The configurations the cloud holds for a wearable device and an app; each file by its downloadApi. */
public class WearableConfigurationInfo {
    public List<Configuration> configurations;

    public static class Configuration {
        public String name;
        public long version;
        public String downloadApi;
    }
}
