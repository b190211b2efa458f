/*
 * Wraps a response byte source with its length, exposes it as a stream and closes it quietly; kind
 * records which source type it holds.
 */
package http;

import java.io.Closeable;
import java.io.InputStream;

import okio.f_2;
import okio.h_2;
import okio.w_2;
import util.HttpUtil;

public final class ResponseBody implements Closeable {
    public final int kind;
    public final long length;
    public final h_2 source;

    public final InputStream stream() {
        return body().w();
    }

    public final long contentLength() {
        if (this.kind != 0) {
            return this.length;
        }
        return this.length;
    }

    @Override
    public final void close() {
        HttpUtil.closeQuietly(body());
    }

    /**
     * A nonzero kind requires source to be an f_2 and kind zero a w_2, otherwise the cast throws
     * ClassCastException.
     */
    public final h_2 body() {
        if (this.kind != 0) {
            return (f_2) this.source;
        }
        return (w_2) this.source;
    }

    public ResponseBody(long length, h_2 source, int kind) {
        this.kind = kind;
        this.length = length;
        this.source = source;
    }
}
