/*
 * A checked exception that carries an rcode and a message through the framework; the static
 * helpers throw it with the fixed code 80000000 for argument checks, without a throws clause.
 */
package com.samsung.scsp.framework.core;

import lombok.SneakyThrows;

/**
 * An error of the cloud layer, with the result code and message that callers map to a Result.
 */
public class ScspException extends Exception {
    /** Code of a bad argument or an internal failure, used by the throw helpers below. */
    private static final int INVALID = 80000000;
    public final int rcode;
    /**
     * Kept beside the exception message so that callers can read it directly.
     */
    public final String rmsg;

    public ScspException(int rcode, String rmsg) {
        super(rmsg);
        this.rcode = rcode;
        this.rmsg = rmsg;
    }

    public ScspException(int rcode, String rmsg, Throwable cause) {
        super(rmsg, cause);
        this.rcode = rcode;
        this.rmsg = rmsg;
    }

    public int getRcode() {
        return rcode;
    }

    /** Throws (undeclared) a ScspException with code 80000000 and rmsg when condition holds. */
    @SneakyThrows
    public static void throwWhen(boolean condition, String rmsg) {
        // SneakyThrows lets this checked exception leave without a throws clause, so throwIfEmpty,
        // throwIfNull and their callers need not declare it.
        if (condition) {
            throw new ScspException(INVALID, rmsg);
        }
    }

    public static void throwIfEmpty(String value, String rmsg) {
        // Only null and "" fail; a blank string such as " " passes.
        throwWhen(value == null || value.isEmpty(), rmsg);
    }

    public static void throwIfNull(Object value, String rmsg) {
        throwWhen(value == null, rmsg);
    }

    @Override
    public String toString() {
        return "ScspException{rcode=" + rcode + ", rmsg='" + rmsg + "'}";
    }
}
