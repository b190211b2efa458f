/*
 * Queued task that sends a ping with the ack flag set, for the stored stream id and payload,
 * through the connection's frame writer.
 */
package net.lorralin;

import java.io.IOException;

import taskqueue.QueuedTask;

public final class PingAckTask extends QueuedTask {
    public final int payload;
    public final int streamId;
    public final TypeTwoMarketing connection;

    public PingAckTask(String name, TypeTwoMarketing connection, int streamId, int payload) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.payload = payload;
    }

    @Override
    public final long runOnce() {
        int streamId = this.streamId;
        int payload = this.payload;
        TypeTwoMarketing typeTwoMarketing = this.connection;
        // getClass() throws NullPointerException if no connection was given.
        typeTwoMarketing.getClass();
        try {
            typeTwoMarketing.frameWriter.ping(streamId, payload, true);
        } catch (IOException e) {
            // A write failure fails the whole connection through failConnection instead of being
            // swallowed.
            typeTwoMarketing.failConnection(e);
        }
        return -1;
    }
}
