/*
 * A Volley StringRequest that sends the given text as a JSON body in UTF-8. Both the response and
 * any error go to RequestFuture listeners.
 */
package com.samsung.android.sdk.smp.common.network;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/** A request whose body is the JSON text as it is. */
public final class JsonStringRequest extends StringRequest {
    public final String body;

    public JsonStringRequest(int method, String uri, String body, RequestFuture listener, RequestFuture errorListener) {
        super(method, uri, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        // A null body sends no body at all. Otherwise the text is encoded as UTF-8, which matches
        // the charset that getBodyContentType declares.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
