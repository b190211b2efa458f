/*
 * Byte input that DerParser reads, either one byte or one block at a time.
 */
package app.der;

public interface ByteSource {
    int read();

    int readBytes(int length, byte[] buffer);
}
