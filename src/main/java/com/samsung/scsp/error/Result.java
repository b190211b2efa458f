/*
 * success is computed once from rcode, so only code 20000000 counts; bundle() and isSuccess carry
 * the outcome in bundle form.
 */
package com.samsung.scsp.error;

import android.os.Bundle;

/**
 * The outcome of a call: a result code and message, handed to callers as a bundle with "rcode"
 * and "rmsg". 20000000 is success.
 */
public class Result {
    public static final int SUCCESS = 20000000;
    public final int rcode;
    public final String rmsg;
    public final boolean success;

    public Result() {
        this(SUCCESS, "Success");
    }

    public Result(int rcode, String rmsg) {
        this.rcode = rcode;
        this.rmsg = rmsg;
        this.success = rcode == SUCCESS;
    }

    public Bundle bundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("rcode", rcode);
        bundle.putString("rmsg", rmsg);
        return bundle;
    }

    public static boolean isSuccess(Bundle bundle) {
        // A null bundle, or one without "rcode" (where getInt gives 0), counts as a failure.
        return bundle != null && bundle.getInt("rcode") == SUCCESS;
    }

    /** A result that a lambda can set; success until it does. */
    public static class Holder {
        /**
         * Public and mutable, so a lambda can replace it even though the variables it captures
         * must be effectively final.
         */
        public Result result = new Result();
    }

    @Override
    public String toString() {
        return "rcode = " + rcode + ", rmsg = " + rmsg;
    }
}
