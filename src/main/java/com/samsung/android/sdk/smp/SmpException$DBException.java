/*
 * Checked exception for database operation failures; each constructor logs a warning as soon as
 * the exception is built, adding the message when one is given.
 */
package com.samsung.android.sdk.smp;

import util.Logger2;

/**
 * Exception related to database operation failure
 */
public class SmpException$DBException extends Exception {
    public SmpException$DBException() {
        Logger2.warn("a", "DBException");
    }

    public SmpException$DBException(String logMsg) {
        super(logMsg);
        Logger2.warn("a", "DBException. " + logMsg);
    }
}
