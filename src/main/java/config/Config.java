/*
 * Builds every period up from SECOND, so all of them share one unit; for example, DAY is 24 × 60 ×
 * 60 × 1000 = 86,400,000 ms.
 */
package config;

/** Time units and the push SDK's periods, in milliseconds. */
public final class Config {
    public static final long SECOND = 1000L;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    /**
     * HOUR_IN_MILLIS and millisPerMinute are aliases of HOUR and MINUTE, so they follow any change
     * to those.
     */
    public static final long HOUR_IN_MILLIS = HOUR;
    public static final long millisPerMinute = MINUTE;
    /** Request timeouts are given in seconds and handed to Volley in milliseconds. */
    public static final long timeoutMultiplier = SECOND;
    public static final long feedbackDelayMillis = HOUR;
    public static final long incompleteRequestIntervalMillis = 10 * MINUTE;
    public static final long complementaryEventDelayMillis = 10 * MINUTE;
    /** Feedback older than this is not uploaded any more. */
    public static final long FEEDBACK_VALID_PERIOD = 30 * DAY;
    public static final long retryInterval = HOUR;
    public static final long retryDelay = 10 * MINUTE;

    private Config() {
    }
}
