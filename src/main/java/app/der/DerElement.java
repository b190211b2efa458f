/*
 * Root of the DER element tree: subclasses report their content size and write their own bytes,
 * and encodedLength turns that size into the full size that DerSequence sums for its length.
 */
package app.der;

import app.keystore.KeyStoreAdapter;

public abstract class DerElement {
    // Size of the element including its tag byte and length bytes
    public final int encodedLength() {
        int bodyLength = contentLength();
        int extraBytes = 0;
        // Short form costs a tag byte and one length byte, and long form adds one byte per length
        // octet; e.g. 300 needs two octets, so 300 + 1 + 2 + 1 = 304.
        if (bodyLength > 127) {
            int numBytes = 1;
            int len = bodyLength;
            while (true) {
                len >>>= 8;
                if (len == 0) {
                    break;
                }
                numBytes++;
            }
            int shift = (numBytes - 1) * 8;
            while (shift >= 0) {
                extraBytes++;
                shift -= 8;
            }
        }
        return bodyLength + 1 + extraBytes + 1;
    }

    public abstract void encode(KeyStoreAdapter out);

    public abstract int contentLength();
}
