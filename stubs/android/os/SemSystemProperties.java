// Stand-in for the vendor platform's system properties, which this machine lacks. Values are
// read from Java system properties of the same name, so a run or test can set them.
package android.os;

public class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static String get(String key) {
        return System.getProperty(key, "");
    }

    public static String get(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static String getCountryIso() {
        return System.getProperty("ro.csc.countryiso_code", "");
    }
}
