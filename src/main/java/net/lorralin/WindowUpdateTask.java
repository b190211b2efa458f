/*
 * Queued task that writes a window update with the stored increment for streamId through the
 * connection's frame writer.
 */
package net.lorralin;

import java.io.IOException;

import taskqueue.QueuedTask;

public final class WindowUpdateTask extends QueuedTask {
    public final long increment;
    public final int streamId;
    public final TypeTwoMarketing connection;

    public WindowUpdateTask(String name, TypeTwoMarketing connection, int streamId, long increment) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override
    public final long runOnce() {
        TypeTwoMarketing typeTwoMarketing = this.connection;
        try {
            typeTwoMarketing.frameWriter.windowUpdate(this.streamId, this.increment);
        } catch (IOException e) {
            // A write failure fails the whole connection. Unlike in FrameWriteTask, the
            // IOException is not just ignored.
            typeTwoMarketing.failConnection(e);
        }
        return -1;
    }
}
