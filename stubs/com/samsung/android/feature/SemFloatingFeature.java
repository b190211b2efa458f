// Stand-in for the vendor platform's floating feature flags, which this machine lacks. A flag is
// the Java system property of its name, so a run or test can set it.
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return Boolean.parseBoolean(System.getProperty(name, String.valueOf(defaultValue)));
    }

    public String getString(String name) {
        return getString(name, "");
    }

    public String getString(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }
}
