/*
 * Caps reads from another ByteSource at a byte budget, so a nested DerParser sees -1 at the end of
 * its enclosing element.
 */
package app.der;

public final class LimitedInput implements ByteSource {
    public final ByteSource source;
    public int remaining;

    public LimitedInput(ByteSource source, int remaining) {
        this.source = source;
        this.remaining = remaining;
    }

    @Override
    public final int readBytes(int bytesToRead, byte[] buffer) {
        if (this.remaining == 0) {
            return -1;
        }
        ByteSource byteSource = this.source;
        // E.g. with 3 bytes remaining, a request for 10 asks the source for only 3.
        int readLen = byteSource.readBytes(Math.min(bytesToRead, this.remaining), buffer);
        this.remaining -= readLen;
        return readLen;
    }

    @Override
    public final int read() {
        if (this.remaining == 0) {
            return -1;
        }
        this.remaining--;
        return this.source.read();
    }
}
