package com.samsung.android.sdk.smp;

import util.Logger2;

/**
 * Exception related to wrong status of app
 */
public class SmpException$IllegalStateException extends Exception {
    /**
     * Logs a warning with the message as soon as the exception is created.
     */
    public SmpException$IllegalStateException(String logMsg) {
        super(logMsg);
        Logger2.warn("a", "IllegalStateException. " + logMsg);
    }
}
