/*
 * Reads DER elements from a byte source: nextElement takes the tag and length, then hands the
 * content to the ElementParser registered for that tag. The SEQUENCE and SET parsers nest a
 * DerParser over a LimitedInput, so whole trees parse recursively.
 */
package app.der;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.function.BiFunction;

public final class DerParser {
    /**
     * Maps a tag number, with its class and constructed bits cleared, to its parser: BIT STRING 3,
     * NULL 5, OID 6, SEQUENCE 16, SET 17, PrintableString 19.
     */
    public static final HashMap parsers;
    public final ByteSource source;

    static {
        HashMap hashMap = new HashMap();
        parsers = hashMap;
        hashMap.put(5, new ElementParser(0));
        parsers.put(16, new ElementParser(1));
        parsers.put(17, new ElementParser(2));
        parsers.put(3, new ElementParser(3));
        parsers.put(6, new ElementParser(4));
        parsers.put(19, new ElementParser(5));
    }

    public DerParser(byte[] inputBytes) {
        ByteArrayInputStream stream = new ByteArrayInputStream(inputBytes);
        this.source = new ByteArrayReader(stream);
    }

    public DerParser(LimitedInput input) {
        this.source = input;
    }

    public final DerElement nextElement() {
        ByteSource input = this.source;
        int tag = input.read();
        // A value of -1 marks the end of input, including the end of a LimitedInput, and ends the
        // caller's loop; a zero tag also stops here.
        if (tag <= 0) {
            return null;
        }
        // E.g. 0x30 becomes 16 and 0x31 becomes 17.
        int shortTag = tag & 31;
        int length = input.read();
        // Long form: the low bits give the number of length bytes that follow
        if (length > 127) {
            // E.g. 0x82 0x01 0x2C gives two length bytes and a length of 300.
            int numLenBytes = length & 127;
            length = 0;
            for (int i = 0; i < numLenBytes; i++) {
                length = (length << 8) + input.read();
            }
        }
        BiFunction parser = (BiFunction) parsers.get(shortTag);
        if (parser != null) {
            return (DerElement) parser.apply(length, input);
        }
        return null;
    }
}
