/*
 * Derives each value from Config's units, so all are in milliseconds; for example, overdueMillis
 * is 7 × 86,400,000 = 604,800,000.
 */
package config;

/** Retry delays and lifetimes of marketing messages, in milliseconds. */
public final class RetryTiming {
    /**
     * shortRetryDelay and DOWNLOAD_RETRY_DELAY are both ten minutes; longRetryDelay is one hour,
     * the same as Config.retryInterval.
     */
    public static final long shortRetryDelay = 10 * Config.MINUTE;
    public static final long longRetryDelay = Config.HOUR;
    public static final long notificationCheckMillis = 30 * Config.MINUTE;
    /** A message is deleted this long after it was received or started. */
    public static final long overdueMillis = 7 * Config.DAY;
    public static final long DOWNLOAD_RETRY_DELAY = 10 * Config.MINUTE;
    /** What a missing resource value reads as. */
    public static final String defaultValue = null;

    private RetryTiming() {
    }
}
