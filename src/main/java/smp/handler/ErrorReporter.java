/*
 * Static helpers shared by the KMX code and the marketing code. One builds the folder path for a
 * marketing message's resources. Others log coded errors or act as guards that throw KmxException
 * with the given code. The guards differ only in argument order or in what they treat as failure,
 * and all of them build the same exception shape, so callers can read the code back from it.
 */
package smp.handler;

import android.content.Context;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.util.KmxLog;

/**
 * The KMX SDK's error checks. A message starts with its step number ("9-1|..."), the code is one of
 * kmx.deviceinfo.KmxErrorCodes. report and reportError only log; the check methods throw a
 * KmxException carrying the code. It also names where a marketing message's resources are kept.
 */
public final class ErrorReporter {
    private static final String TAG = "KmxErrorReporter";

    private ErrorReporter() {
    }

    /** Where a marketing message's downloaded resources are kept: files/ppmt/&lt;mid&gt;. */
    public static String getResourcePath(Context context, String mid) {
        if (context == null || mid == null) {
            return null;
        }
        // The application context gives the same files directory whichever context is passed, e.g.
        // mid m1 gives <filesDir>/ppmt/m1, the folder ResourceStore lists.
        return context.getApplicationContext().getFilesDir().getPath() + "/ppmt/" + mid;
    }

    public static void report(int code, String message) {
        KmxLog.error(TAG, "[" + code + "] " + message);
    }

    public static void reportError(int code, String message) {
        report(code, message);
    }

    public static void checkNotNull(Object value, int code, String message) throws KmxException {
        if (value == null) {
            throw new KmxException(message, code);
        }
    }

    public static void checkNotNull(int code, Object value, String message) throws KmxException {
        checkNotNull(value, code, message);
    }

    public static void throwIfNull(Object value, int code, String message) throws KmxException {
        checkNotNull(value, code, message);
    }

    public static void checkNotEmpty(int code, String value, String message) throws KmxException {
        if (value == null || value.isEmpty()) {
            throw new KmxException(message, code);
        }
    }

    /**
     * Code 0 is success; any other code is thrown.
     */
    public static void checkError(int code, String message) throws KmxException {
        if (code != 0) {
            // The code is both appended to the text and carried in the exception, e.g. code 5 with
            // message "open" gives "open 5".
            throw new KmxException(message + " " + code, code);
        }
    }

    /**
     * True when the key store refused the operation because too many were running at once.
     */
    public static boolean isTooManyOperations(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            String message = t.getMessage();
            // The whole cause chain is searched, with upper-casing and spaces turned into
            // underscores, so "too many operations" anywhere in a wrapped cause matches too.
            if (message != null && message.toUpperCase().replace(' ', '_').contains("TOO_MANY_OPERATIONS")) {
                return true;
            }
        }
        return false;
    }
}
