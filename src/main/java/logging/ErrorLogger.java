/*
 * Joins an exception's message onto a caller's prefix; appendError is another name for
 * withMessage.
 */
package logging;

/**
 * Builds log lines that end in an exception's message.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    /**
     * Appends the message of e to prefix, as in "Failed to set certificate, boom".
     */
    public static String withMessage(Throwable e, StringBuilder prefix) {
        // The prefix builder is changed in place, and a null message appends the text "null".
        return prefix.append(e.getMessage()).toString();
    }

    public static String appendError(Throwable e, StringBuilder prefix) {
        return withMessage(e, prefix);
    }
}
