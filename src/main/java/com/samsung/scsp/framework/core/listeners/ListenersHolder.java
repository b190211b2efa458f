/*
 * Wraps a Listeners whose response listener stores the answer, and the headers when they are
 * given, in this object. Callers pass getListeners() to a call and read getResult and getHeaders
 * once it returns.
 */
package com.samsung.scsp.framework.core.listeners;

import java.util.List;
import java.util.Map;

/**
 * Listeners whose response listener keeps the answer and the response headers, for callers that
 * read them after the call returns.
 */
public class ListenersHolder<T, P> {
    private final Listeners listeners = new Listeners();
    private T result;
    private Map<String, List<String>> headers;

    private ListenersHolder(ProgressListener progressListener, NetworkStatusListener networkStatusListener) {
        listeners.progressListener = progressListener;
        listeners.networkStatusListener = networkStatusListener;
        // Both forms are overridden so that the two-argument call keeps the headers instead of
        // falling through to the default, which drops them.
        listeners.responseListener = new ResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                // The one-argument form leaves headers as they were, which is null on a fresh
                // holder.
                result = response;
            }

            @Override
            public void onResponse(T response, Map<String, List<String>> responseHeaders) {
                result = response;
                headers = responseHeaders;
            }
        };
    }

    public static <T, P> ListenersHolder<T, P> create() {
        return new ListenersHolder<>(null, null);
    }

    public static <T, P> ListenersHolder<T, P> create(ProgressListener progressListener, NetworkStatusListener networkStatusListener) {
        return new ListenersHolder<>(progressListener, networkStatusListener);
    }

    public Listeners getListeners() {
        return listeners;
    }

    public T getResult() {
        return result;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
