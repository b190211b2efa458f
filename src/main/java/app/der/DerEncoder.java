/*
 * Converts a Java value into a DER element chosen by kind, such as a Long into an INTEGER or a
 * dotted OID string into base-128 content bytes; OidEncoder holds the kind 6 instance used for OID
 * strings.
 */
package app.der;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.function.Function;

/**
 * kind selects the conversion. Kinds 0 to 6 build DER elements.
 */
public final class DerEncoder implements Function {
    public final int kind;
    public DerEncoder(int kind) { this.kind = kind; }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0:
                Long number = (Long) o;
                // BigInteger.toByteArray gives minimal two's complement, so 0 becomes the single
                // byte 0x00 and 128 becomes 0x00 0x80.
                return new DerPrimitive(2, BigInteger.valueOf(number).toByteArray());
            case 1:
                byte[] b = (byte[]) o;
                return new DerPrimitive(19, b);
            case 2:
                DerElement[] elems = (DerElement[]) o;
                return new DerSequence(17, elems);
            case 3:
                DerElement[] elemsArray = (DerElement[]) o;
                return new DerSequence(16, elemsArray);
            case 4:
                byte[] bytes = (byte[]) o;
                // The added leading zero is the BIT STRING count of unused bits, so the input
                // bytes are taken as whole octets.
                byte[] padded = new byte[bytes.length + 1];
                padded[0] = 0;
                System.arraycopy(bytes, 0, padded, 1, bytes.length);
                return new DerPrimitive(3, padded);
            case 5:
                byte[] rawBytes = (byte[]) o;
                // The element is stored with tag 6, so these bytes must already be OID content
                // octets.
                return new DerRawValue(0, rawBytes, rawBytes);
            default:
                String oid = (String) o;
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // E.g. "1.2.840" packs 1 and 2 into 42, then 840 becomes 0x86 0x48; fewer than two
                // arcs, or an arc that is not a number, throws.
                String[] parts = oid.split("\\.");
                // The first two arcs of an OID are packed into one value
                long firstByteValue = Integer.parseInt(parts[0]) * 40 + Long.parseLong(parts[1]);
                OidEncoder.writeBase128(buffer, firstByteValue);
                for (int i = 2; i < parts.length; i++) {
                    OidEncoder.writeBase128(buffer, Long.parseLong(parts[i]));
                }
                byte[] encoded = buffer.toByteArray();
                return new DerRawValue(1, encoded, encoded);
        }
    }
}
