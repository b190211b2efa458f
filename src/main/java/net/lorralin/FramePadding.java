package net.lorralin;

import java.io.IOException;

public abstract class FramePadding {
    public static int unpadLength(int length, int flags, int padding) throws IOException {
        // With flag 0x8 set, one byte of the length is taken by the padding size itself
        if ((flags & 8) != 0) {
            length--;
        }
        // Padding equal to the remaining length is allowed and yields 0. For example, length 10
        // with flag 0x8 and padding 4 returns 9 - 4 = 5.
        if (padding <= length) {
            return length - padding;
        }
        throw new IOException("PROTOCOL_ERROR padding " + padding + " > remaining length " + length);
    }
}
