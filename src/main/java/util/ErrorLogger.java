package util;

/** Builds error texts. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static String concat(String first, String separator, String second) {
        return first + separator + second;
    }
}
