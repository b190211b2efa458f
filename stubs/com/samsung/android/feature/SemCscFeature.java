// Stand-in for the vendor platform's CSC feature flags, which this machine lacks. A flag is the
// Java system property of its name, so a run or test can set it; unset flags are off or empty.
package com.samsung.android.feature;

public class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(System.getProperty(name, "false"));
    }

    public String getString(String name) {
        return System.getProperty(name, "");
    }
}
