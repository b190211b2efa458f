package com.samsung.scsp.error;

/**
 * What FaultBarrier.get gives back: the value, or the default with the error it met; as a Result,
 * that error (or success).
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
