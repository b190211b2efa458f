/*
 * Feeds a string body to Cronet as UTF-8 bytes from an in-memory stream, copying at most 8 KiB per
 * read and starting over from the first byte when Cronet asks to resend.
 */
package com.samsung.scsp.framework.core.network.cronet;

import a.c.b.a.g;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public class CronetStringPayloadWriter extends UploadDataProvider {
    private final ByteArrayInputStream byteArrayInputStream;
    private final byte[] buffer;
    private final long length;
    private final g logger = g.d("CronetStringPayloadWriter");

    public CronetStringPayloadWriter(String payload) {
        buffer = new byte[8 * 1024];
        byteArrayInputStream = new ByteArrayInputStream(payload.getBytes(StandardCharsets.UTF_8));
        // On a fresh ByteArrayInputStream, available() is the full encoded byte count, so length
        // counts bytes, not characters.
        this.length = byteArrayInputStream.available();
    }

    @Override
    public void close() throws IOException {
        byteArrayInputStream.close();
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
        // Copies the smaller of 8192 and Cronet's free space; e.g. a 20000-byte body with 16384
        // free goes out as 8192, 8192, 3616.
        int read = byteArrayInputStream.read(this.buffer, 0, Math.min(this.buffer.length, buffer.remaining()));
        buffer.put(this.buffer, 0, read);
        sink.onReadSucceeded(false);
        logger.a(()->"[payload] : " + new String(this.buffer));
    }

    @Override
    public void rewind(UploadDataSink sink) {
        // With no mark set, reset moves a ByteArrayInputStream back to position 0, so the whole
        // body is sent again.
        byteArrayInputStream.reset();
        sink.onRewindSucceeded();
    }
}
