/*
 * Closes every stream it is given with ErrorCode.REFUSED_STREAM and a null second argument.
 */
package net.lorralin;

import okhttp3.internal.http2.ErrorCode;

public final class RefusedStreamAction extends StreamHandler {
    @Override
    public final void handleStream(KmxExecutor stream) {
        stream.close(ErrorCode.REFUSED_STREAM, null);
    }
}
