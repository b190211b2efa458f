/*
 * A job whose stream listener turns the buffered body into an answer object chosen by
 * responseClass. It hands that answer, with the headers, to the request's response listener. The
 * Boolean and Void classes skip the body, and a CacheableResponse also receives the HTTP status
 * and etag from the headers. AbstractApi's SpecJob is built on this class.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.ResponseListener;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.Network;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * A job whose successful answer goes to the request's response listener through handleStream.
 */
public abstract class ResponsiveJob extends AbstractJob {
    protected final Class responseClass;

    protected ResponsiveJob(HttpRequest.Method method, String name, String apiPath, Class responseClass) {
        super(method, name, apiPath);
        this.responseClass = responseClass;
    }

    @Override
    protected Network.StreamListener getStreamListener() {
        // Bound as a method reference to handleStream, so a subclass that overrides handleStream
        // changes what the listener does.
        return (Network.StreamListener<ByteArrayOutputStream>) this::handleStream;
    }

    /**
     * The answer as responseClass, with the response headers: TRUE for Boolean (the call
     * succeeded), null for Void or none. A CacheableResponse gets the status and etag, and on 304
     * (no body) is a new empty one.
     */
    @SuppressWarnings("unchecked")
    public void handleStream(HttpRequest request, Map<String, List<String>> headers, ByteArrayOutputStream stream) throws ScspException {
        Object answer = null;
        if (responseClass == Boolean.class) {
            answer = Boolean.TRUE;
        } else if (responseClass != null && responseClass != Void.class) {
            Response response = consume(stream);
            // The status is read from the "HTTP_STATUS" entry of the header map, looked up by
            // exact key, as "etag" is below.
            int status = Integer.parseInt(first(headers, "HTTP_STATUS"));
            if (CacheableResponse.class.isAssignableFrom(responseClass)) {
                // A 304 answer has no body to parse, so an instance from the no-argument
                // constructor receives the status and etag instead. Example: a 304 with etag
                // header "v2" gives a new object updated with (304, "v2").
                answer = response.isEmpty() ? newInstance(responseClass) : response.create(responseClass);
                ((CacheableResponse) answer).update(status, first(headers, "etag"));
            } else {
                answer = response.create(responseClass);
            }
        }
        ResponseListener listener = request.getResponseListener();
        // With no listener, the answer is built and then dropped.
        if (listener != null) {
            listener.onResponse(answer, headers);
        }
    }

    protected static String first(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        // The map lookup is case-sensitive; an absent or empty list gives null.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Object newInstance(Class cls) throws ScspException {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ScspException(80000000, "Cannot make " + cls.getName(), e);
        }
    }
}
