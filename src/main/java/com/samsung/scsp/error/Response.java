package com.samsung.scsp.error;

/**
 * What FaultBarrier.get gives back: the value, or the default with the error it met.
 */
public class Response<T> {
    public final T obj;
    public final Result result;

    public Response(T obj) {
        this(obj, new Result());
    }

    public Response(T obj, Result result) {
        this.obj = obj;
        this.result = result;
    }
}
