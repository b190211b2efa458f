/*
 * Immutable request built by HttpRequestBuilder. The builder starts from the client's common
 * headers, lets the caller drop, add or replace them, and sets a String body and listeners;
 * build() then copies that state into the request once. Headers leave the builder's map as two
 * parallel lists so that a Network can walk them by index. Only a String body can be set here, and
 * only such a body yields a Cronet upload provider.
 */
package com.samsung.scsp.framework.core.network;

import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.listeners.NetworkStatusListener;
import com.samsung.scsp.framework.core.listeners.ProgressListener;
import com.samsung.scsp.framework.core.listeners.ResponseListener;
import com.samsung.scsp.framework.core.network.cronet.CronetStringPayloadWriter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.chromium.net.UploadDataProvider;

public class HttpRequestImpl implements HttpRequest {
    private final String name;
    private final Method method;
    private final String url;
    private final List<String> headerKeys;
    private final List<String> headerValues;
    private final Object payload;
    private final String contentType;
    private final ResponseListener responseListener;
    private final ProgressListener progressListener;
    private final NetworkStatusListener networkStatusListener;
    private final boolean exceptErrorHandle;

    private HttpRequestImpl(HttpRequestBuilder builder) {
        this.name = builder.name;
        this.method = builder.method;
        this.url = builder.url;
        // keySet and values of the same LinkedHashMap iterate in the same order, so index i in
        // both lists is one header.
        this.headerKeys = new ArrayList<>(builder.headers.keySet());
        this.headerValues = new ArrayList<>(builder.headers.values());
        this.payload = builder.payload;
        this.contentType = builder.contentType;
        this.responseListener = builder.responseListener;
        this.progressListener = builder.progressListener;
        this.networkStatusListener = builder.networkStatusListener;
        this.exceptErrorHandle = builder.exceptErrorHandle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getHeaderCount() {
        return headerKeys.size();
    }

    @Override
    public String getHeaderKey(int index) {
        return headerKeys.get(index);
    }

    @Override
    public String getHeaderValue(int index) {
        return headerValues.get(index);
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public UploadDataProvider getUploadDataProvider() {
        // A new writer is made on every call, so each caller gets its own provider; any non-String
        // payload gives null.
        if (payload instanceof String) {
            return new CronetStringPayloadWriter((String) payload);
        }
        return null;
    }

    @Override
    public long getRange() {
        // Every body here is sent whole.
        return 0;
    }

    @Override
    public long getLength() {
        // 0 means send the rest of the body from getRange(), which here is the whole of it.
        return 0;
    }

    @Override
    public ResponseListener getResponseListener() {
        return responseListener;
    }

    @Override
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    @Override
    public NetworkStatusListener getNetworkStatusListener() {
        return networkStatusListener;
    }

    @Override
    public boolean isExceptErrorHandle() {
        return exceptErrorHandle;
    }

    /**
     * Starts with the common headers of the holder (HeaderSetup.commonHeader without a token);
     * clearHeader drops them.
     */
    public static class HttpRequestBuilder {
        /**
         * Method and URL are fixed at construction. Everything else is set through the chained
         * methods, each of which returns this builder.
         */
        private final Method method;
        private final String url;
        /**
         * Keyed by header name, so a second value for the same name replaces the first instead of
         * adding another line.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String name;
        private Object payload;
        private String contentType;
        private ResponseListener responseListener;
        private ProgressListener progressListener;
        private NetworkStatusListener networkStatusListener;
        private boolean exceptErrorHandle;

        public HttpRequestBuilder(SContextHolder scontextHolder, Method method, String url) {
            this.method = method;
            this.url = url;
            // Common headers are loaded up front with no token, so the caller must add any
            // Authorization header.
            headers.putAll(HeaderSetup.commonHeader(scontextHolder, null));
        }

        public HttpRequestBuilder name(String name) {
            this.name = name;
            return this;
        }

        public HttpRequestBuilder clearHeader() {
            // Drops everything put so far, including headers the caller already added, so call it
            // before addHeader to send only custom headers.
            headers.clear();
            return this;
        }

        public HttpRequestBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public HttpRequestBuilder addHeaderMap(Map<String, String> headerMap) {
            // Entries in headerMap override existing ones with the same name.
            headers.putAll(headerMap);
            return this;
        }

        public HttpRequestBuilder payload(String contentType, String payload) {
            // Content type and body are set together and replace any earlier pair.
            this.contentType = contentType;
            this.payload = payload;
            return this;
        }

        public HttpRequestBuilder responseListener(ResponseListener responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        public HttpRequestBuilder progressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public HttpRequestBuilder networkStatusListener(NetworkStatusListener networkStatusListener) {
            this.networkStatusListener = networkStatusListener;
            return this;
        }

        public HttpRequestBuilder exceptErrorHandle(boolean exceptErrorHandle) {
            // Left false unless set, so by default a server error also reaches the response
            // listener's onError.
            this.exceptErrorHandle = exceptErrorHandle;
            return this;
        }

        public HttpRequest build() {
            // The request copies the header map into lists, so later builder changes do not alter
            // it. The listeners and payload are shared by reference.
            return new HttpRequestImpl(this);
        }
    }
}
