/*
 * Copies its own code and message from result, which it also keeps; the one-argument form pairs
 * the value with a success Result.
 */
package com.samsung.scsp.error;

/**
 * What FaultBarrier.get gives back: the value, or the default with the error it met. It is that
 * error's Result itself, so callers read its rcode and success directly.
 */
public class Response<T> extends Result {
    public final T obj;
    public final Result result;

    public Response(T obj) {
        this(obj, new Result());
    }

    public Response(T obj, Result result) {
        super(result.rcode, result.rmsg);
        this.obj = obj;
        this.result = result;
    }
}
