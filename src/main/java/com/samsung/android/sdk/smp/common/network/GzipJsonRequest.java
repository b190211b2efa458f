/*
 * StringRequest that sends a body of bytes it is given as JSON and labels it gzip-encoded; it does
 * not compress anything itself, so callers must pass bytes that are already compressed.
 */
package com.samsung.android.sdk.smp.common.network;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class GzipJsonRequest extends StringRequest {
    public final String contentType = "application/json; charset=utf-8";
    public final byte[] body;

    public GzipJsonRequest(int method, String uri, byte[] body, RequestFuture listener, RequestFuture errorListener) {
        super(method, uri, listener, errorListener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        return this.body;
    }

    @Override
    public final String getBodyContentType() {
        return this.contentType;
    }

    @Override
    public final Map getHeaders() {
        // A new map replaces the default headers, so Content-Encoding is the only extra header
        // sent along with the content type.
        HashMap headers = new HashMap();
        headers.put("Content-Encoding", "gzip");
        return headers;
    }
}
