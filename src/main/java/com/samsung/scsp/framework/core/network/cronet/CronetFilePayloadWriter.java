/*
 * Streams a byte range of a file to Cronet as an upload body. The channel opens lazily on first
 * use and is positioned at the range start. Each read copies at most one staging buffer's worth
 * into Cronet's buffer and never goes past the range end. Rewind seeks back to the range start.
 * Progress is reported as an absolute file offset measured against the whole file's length, not
 * against the range length.
 */
package com.samsung.scsp.framework.core.network.cronet;

import com.samsung.scsp.framework.core.listeners.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public class CronetFilePayloadWriter extends UploadDataProvider {
    private long total;
    private FileChannel fileChannel;
    /**
     * 12 * 1024 = 12288-byte direct staging buffer; it caps how many bytes a single read call can
     * hand to Cronet.
     */
    private final ByteBuffer buffer = ByteBuffer.allocateDirect(12 * 1024);
    private final File file;
    private final ProgressListener progressListener;
    private final long range;
    private final long length;

    private long transferred = 0L;

    public CronetFilePayloadWriter(long range, long length, File file, ProgressListener progressListener) {
        this.file = file;
        this.progressListener = progressListener;
        this.range = range;
        this.length = length;
    }

    private FileChannel getChannel() throws IOException {
        if (fileChannel != null) {
            return fileChannel;
        }
        // The whole file size is captured once here and used as the denominator of every progress
        // report.
        this.total = this.file.length();
        fileChannel = new FileInputStream(this.file).getChannel();
        fileChannel.position(this.range);
        return fileChannel;
    }

    @Override
    public void close() throws IOException {
        if (getChannel() != null) {
            getChannel().close();
        }
    }

    @Override
    public long getLength() {
        return this.length;
    }

    @Override
    public void read(UploadDataSink sink, ByteBuffer buffer) throws IOException {
        if (!buffer.hasRemaining()) {
            throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
        }

        FileChannel channel = getChannel();

        ((Buffer) this.buffer).clear();
        // Bytes of the range still unsent; e.g. range 1000, length 500 and position 1200 give 500
        // - 200 = 300, and the limit becomes the smallest of this, Cronet's free space and 12288.
        long left = this.length - (channel.position() - this.range);
        ((Buffer) this.buffer).limit((int) Math.min(Math.min(buffer.remaining(), this.buffer.capacity()), left));
        int read = channel.read(this.buffer);
        ((Buffer) this.buffer).flip();
        buffer.put(this.buffer);
        transferred += read;
        if (progressListener != null)
            progressListener.onProgress(range + transferred, total);
        // The flag is false because getLength reports a fixed length, so this is not a chunked
        // upload that needs a final-chunk signal.
        sink.onReadSucceeded(false);
    }

    @Override
    public void rewind(UploadDataSink sink) throws IOException {
        // the upload starts at the range offset, not at the beginning of the file
        getChannel().position(this.range);
        sink.onRewindSucceeded();
    }
}
