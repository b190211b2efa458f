/*
 * Queued task that removes one stream id from the connection's pendingStreams while holding the
 * connection's lock.
 */
package net.lorralin;

import okhttp3.internal.http2.ErrorCode;

import taskqueue.QueuedTask;

public final class StreamRemoveTask extends QueuedTask {
    public final int streamId;
    public final TypeTwoMarketing connection;

    public StreamRemoveTask(String name, TypeTwoMarketing connection, int streamId, ErrorCode errorCode) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
    }

    @Override
    public final long runOnce() {
        // Reading pushObserver makes a connection without one throw NullPointerException before
        // the removal.
        this.connection.pushObserver.getClass();
        synchronized (this.connection) {
            this.connection.pendingStreams.remove(this.streamId);
        }
        return -1;
    }
}
