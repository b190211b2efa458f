/*
 * An immutable result whose public final fields are set once, by either constructor.
 */
package com.samsung.android.sdk.smp.common.network;

/**
 * The push SDK's result of one request: success, the status or error code, and the response
 * body or error message.
 */
public final class NetworkResult {
    public final boolean success;
    public final int code;
    /**
     * The field is typed Object, but the constructors only ever store a String or null. The
     * two-argument form always leaves it null.
     */
    public final Object body;

    public NetworkResult(int code, boolean success) {
        this(code, null, success);
    }

    public NetworkResult(int code, String body, boolean success) {
        this.success = success;
        this.code = code;
        this.body = body;
    }
}
