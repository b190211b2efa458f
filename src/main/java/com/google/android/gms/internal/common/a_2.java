package com.google.android.gms.internal.common;

/**
 * The push SDK's result of one request: a is success, b the status or error code, c the response
 * body or error message.
 */
public final class a_2 {
    public final boolean a;
    public final int b;
    public final Object c;

    public a_2(int code, boolean success) {
        this(code, null, success);
    }

    public a_2(int code, String body, boolean success) {
        this.a = success;
        this.b = code;
        this.c = body;
    }
}
