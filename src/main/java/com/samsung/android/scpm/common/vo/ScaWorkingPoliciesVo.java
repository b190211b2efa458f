/*
 * Holds the policy tree in four sections: configuration, edp, update and statistics. Each section
 * is created eagerly with its defaults, so none is null unless something overwrites it. The nested
 * arrays start empty rather than null, so a loop over them does nothing when no entries are set.
 */
package com.samsung.android.scpm.common.vo;

import androidx.annotation.Keep;

@Keep
public class ScaWorkingPoliciesVo {
    public Configuration configuration = new Configuration();
    public Edp edp = new Edp();
    public Update update = new Update();
    public Statistics statistics = new Statistics();

    public static class Configuration {
        public Android[] android = new Android[0];
        public int periodTime = 12;

        public static class Android {
            public String appId = "";
            public boolean wifiOnly = true;
            public boolean force = false;
        }
    }

    public static class Edp {
        public boolean supportEscrowVault = false;
        public long evSetupTimeout = 300000;
        public long evRecoverTimeout = 300000;
        public EvInducement evInducement = new EvInducement();

        public static class EvInducement {
            public boolean enabled = false;
            public int maxShowCount = 3;
            /**
             * 720 hours between repeats equals 30 days, and the default active window runs from
             * the start value 10 to the end value 20.
             */
            public long repeatIntervalInHours = 720;
            public long startActiveHours = 10;
            public long endActiveHours = 20;
        }
    }

    public static class Update {
        public Package[] requiredPackages = new Package[0];

        public static class Package {
            public String name = "";
            public long minVersionCode = 0;
        }
    }

    public static class Statistics {
        /**
         * This Configuration is a separate nested type from the top-level one; it holds only two
         * statistics switches, and both are off by default.
         */
        public Configuration configuration = new Configuration();

        public static class Configuration {
            public boolean enabledFetchSkipped = false;
            public boolean enabledDownloadConfigurations = false;
        }
    }
}
