/*
 * Callback for a call's parsed answer. Implementers need only the one-argument onResponse, since
 * the header form delegates to it and onError does nothing by default.
 */
package com.samsung.scsp.framework.core.listeners;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * Receives the parsed answer of a request. The two-argument form also gets the response headers
 * (with "HTTP_STATUS"); by default it hands on the answer alone.
 */
public interface ResponseListener<T> {
    void onResponse(T response);

    default void onResponse(T response, Map<String, List<String>> headers) {
        onResponse(response);
    }

    /** Told of a server error (its rcode, and "rcode"/"rmsg" in values) before it is thrown. */
    default void onError(long code, ContentValues values) {
    }
}
