/*
 * Carries a numeric error code beside the message, so callers can branch on the code instead of
 * parsing text.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

/**
 * A failed KMX call, with its code from kmx.deviceinfo.KmxErrorCodes.
 */
public class KmxException extends Exception {
    private final int errorCode;

    public KmxException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
