/*
 * Joins messages with exception text and error codes, and logs failures through Logger2.error at
 * error level under the given tag. The builder overloads append to the caller's StringBuilder, so
 * the same builder grows with each call.
 */
package util;

/** Builds the push SDK's error texts and logs exceptions with them. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logException(Throwable e, StringBuilder message, String tag) {
        Logger2.error(tag, message.append(e).toString());
    }

    public static void logError(Throwable e, StringBuilder message, String tag) {
        logException(e, message, tag);
    }

    public static void logFailure(Throwable e, String message, String tag) {
        Logger2.error(tag, message + e);
    }

    /** A push service error number as the SDK reports it, e.g. 1000 gives "SPP_1000". */
    public static String formatError(int code, String detail) {
        return "SPP_" + code + detail;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String separator, String second) {
        return first + separator + second;
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Gives the same result as the two-argument concat.
     */
    public static String prefix(String first, String second) {
        return first + second;
    }

    /** key followed by the index, e.g. 0 and "btn1_link" give "btn1_link0". */
    public static String getIndexedKey(int index, String key) {
        return key + index;
    }
}
