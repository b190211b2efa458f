/*
 * Adapts a ByteArrayInputStream to ByteSource so that DerParser can read a byte array. Both reads
 * return -1 once the array is used up.
 */
package app.der;

import java.io.ByteArrayInputStream;

public final class ByteArrayReader implements ByteSource {
    public final ByteArrayInputStream stream;

    public ByteArrayReader(ByteArrayInputStream stream) {
        this.stream = stream;
    }

    @Override
    public final int readBytes(int length, byte[] buffer) {
        return this.stream.read(buffer, 0, length);
    }
    @Override
    public final int read() { return this.stream.read(); }
}
