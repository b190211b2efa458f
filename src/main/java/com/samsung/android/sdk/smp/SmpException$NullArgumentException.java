package com.samsung.android.sdk.smp;

import util.Logger2;

/**
 * Exception occur when parameter is missing or null
 */
public class SmpException$NullArgumentException extends Exception {
    /**
     * Logs a warning with the message as soon as the exception is created.
     */
    public SmpException$NullArgumentException(String logMsg) {
        super(logMsg);
        Logger2.warn("a", "NullArgumentException. " + logMsg);
    }
}
