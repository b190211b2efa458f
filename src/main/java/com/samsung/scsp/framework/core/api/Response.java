/*
 * Holds an HTTP response body as a UTF-8 string, read either from a stream or from a filled
 * ByteArrayOutputStream. It turns the body into JSON, an error rcode, or an answer object made
 * with Gson. ResponsiveJob uses it to build the answer it passes to the response listener.
 */
package com.samsung.scsp.framework.core.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** A response body read as UTF-8 text, to be read as JSON or turned into an answer class. */
public class Response<T> {
    private final String body;

    public Response(InputStream inputStream) {
        // Reads in 8192-byte chunks until read returns -1, and does not close the stream. An
        // IOException is rethrown unchecked.
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            this.body = outputStream.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Response(ByteArrayOutputStream outputStream) {
        this.body = new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
    }

    public boolean isEmpty() {
        // A body of only whitespace counts as empty.
        return body.trim().isEmpty();
    }

    /** The body as a JSON object; an empty body gives an empty object. */
    public JsonObject toJson() {
        return isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    /** The "rcode" of an error body. */
    public int getRcode() {
        // Reads the top-level "rcode" field as an int.
        return toJson().get("rcode").getAsInt();
    }

    /** The body as classOfT: the text itself for String, else parsed from JSON. */
    @SuppressWarnings("unchecked")
    public T create(Class<T> classOfT) {
        // A String answer gets the raw text without JSON parsing, so a body that is not JSON can
        // still be returned.
        if (classOfT == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, classOfT);
    }

    @Override
    public String toString() {
        return body;
    }
}
