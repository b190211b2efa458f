/*
 * Collects fixed values for configuration handling: an application id, a download period, suffixes
 * for encrypted and plain file names, an initial time value, and the parameter keys used to name
 * request values.
 */
package com.samsung.android.scpm.configuration;

public interface ConfigurationConstants {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final int DOWNLOAD_PERIOD = 2;
    public static final String ENCRYPTED_FILE_POSTFIX = "_encrypted";
    public static final long INIT_TIME = 1000000000000L;
    public static final String PLAIN_FILE_POSTFIX = "_plain";

    public interface Parameter {
        public static final String APP_IDS = "appIds";
        public static final String CONTENT_KEY = "contentKey";
        public static final String FILE_PATH = "filePath";
        public static final String REASON = "reason";
        public static final String VERSION_NAME = "versionName";
    }
}
