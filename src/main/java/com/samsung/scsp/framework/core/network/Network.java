/*
 * Contract for sending one request per verb. Each call blocks until the outcome reaches the error
 * listener or the stream listener, and the interface adds open and close hooks plus cancellation
 * by id.
 */
package com.samsung.scsp.framework.core.network;

import com.samsung.scsp.framework.core.ScspException;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Sends a request and blocks until its answer has gone to the listeners. A success status goes to
 * the stream listener, any other to the error listener; both get the response headers with the
 * status under "HTTP_STATUS".
 */
public interface Network {
    interface ErrorListener {
        /**
         * Declared to throw ScspException, as the verb methods are, so an error listener can turn
         * a status into a failure that the caller sees.
         */
        void onError(HttpRequest request, Map<String, List<String>> headers, int status, String body) throws ScspException;
    }

    interface StreamListener<T> {
        /**
         * T is the body type the implementation hands over; OkHttpNetworkImpl passes a
         * ByteArrayOutputStream.
         */
        void onStream(HttpRequest request, Map<String, List<String>> headers, T body) throws ScspException;
    }

    /** Takes a download's body chunk by chunk instead of the stream listener. */
    interface TransferListener {
        void onTransferred(HttpRequest request, Object source, long transferred, long total, ByteBuffer buffer) throws ScspException;

        /**
         * In OkHttpNetworkImpl this is called only on success, after the stream listener.
         */
        void onCompleted(HttpRequest request);
    }

    void get(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException;

    void post(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException;

    void put(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException;

    void patch(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException;

    void delete(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException;

    void head(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException;

    void open();

    /** Cancels the request whose NetworkStatusListener was given this id. */
    void close(int id);

    /**
     * Cancels every request still running.
     */
    void close();
}
