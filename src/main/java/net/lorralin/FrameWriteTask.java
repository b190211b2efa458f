/*
 * Queued task that passes byteCount to the source's z method, then asks the connection's frame
 * writer to reset the stream with ErrorCode.CANCEL. Last, it drops the stream id from the
 * connection's pendingStreams.
 */
package net.lorralin;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

import taskqueue.QueuedTask;

public final class FrameWriteTask extends QueuedTask {
    public final int byteCount;
    public final okio.f_2 source;
    public final int streamId;
    public final TypeTwoMarketing connection;

    public FrameWriteTask(String name, TypeTwoMarketing connection, int streamId, okio.f_2 source, int byteCount, boolean flag) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.byteCount = byteCount;
    }

    @Override
    public final long runOnce() {
        try {
            PushObserver pushObserver = this.connection.pushObserver;
            okio.f_2 src = this.source;
            int count = this.byteCount;
            pushObserver.getClass();
            src.z(count);
            this.connection.frameWriter.resetStream(this.streamId, ErrorCode.CANCEL);
            // pendingStreams is changed under the connection's lock, the same lock
            // StreamRemoveTask takes for it.
            synchronized (this.connection) {
                this.connection.pendingStreams.remove(this.streamId);
            }
        } catch (IOException ignored) {
        }
        // An IOException from the earlier steps skips the removal and is ignored, and -1 is
        // returned either way.
        return -1;
    }
}
