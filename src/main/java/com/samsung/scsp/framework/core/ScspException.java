package com.samsung.scsp.framework.core;

/**
 * An error of the cloud layer, with the result code and message that callers map to a Result.
 */
public class ScspException extends Exception {
    public final int rcode;
    public final String rmsg;

    public ScspException(int rcode, String rmsg) {
        super(rmsg);
        this.rcode = rcode;
        this.rmsg = rmsg;
    }

    public int getRcode() {
        return rcode;
    }

    @Override
    public String toString() {
        return "ScspException{rcode=" + rcode + ", rmsg='" + rmsg + "'}";
    }
}
