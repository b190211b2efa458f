package app.der;

import java.io.ByteArrayOutputStream;

public abstract class OidEncoder {
    public static final DerEncoder oidEncoder = new DerEncoder(6);

    // Writes the value as base-128 digits, most significant first, with the high bit set on all but the last
    public static void writeBase128(ByteArrayOutputStream stream, long formatter) {
        // Nine 7-bit digits cover every non-negative long. A negative value fails the loop test
        // and yields one byte. 840 gives 86 48.
        byte[] buffer = new byte[9];
        int i = 8;
        buffer[8] = (byte) ((int) formatter & 0x7f);
        while (formatter >= 128L) {
            formatter >>= 7;
            i--;
            buffer[i] = (byte) ((int) formatter & 0x7f | 0x80);
        }
        stream.write(buffer, i, 9 - i);
    }
}
