/*
 * Builds one DER element from content of a known length after DerParser has read the tag and
 * length. The kind follows DerParser's map: 0 NULL, 1 SEQUENCE, 2 SET, 3 BIT STRING, 4 OID, and
 * any other kind PrintableString.
 */
package app.der;

import java.util.ArrayList;
import java.util.function.BiFunction;

public final class ElementParser implements BiFunction {
    public final int kind;
    public ElementParser(int kind) { this.kind = kind; }

    @Override
    public Object apply(Object o, Object o2) {
        switch (kind) {
            case 0: {
                Integer size = (Integer) o;
                ByteSource source = (ByteSource) o2;
                // NULL content is empty, so nothing is read from the source.
                return new DerPrimitive(5, new byte[0]);
            }
            case 1: {
                Integer length1 = (Integer) o;
                ByteSource input1 = (ByteSource) o2;
                // The LimitedInput stops the nested parser at this element's end, where read
                // returns -1 and nextElement returns null.
                LimitedInput limitedInput = new LimitedInput(input1, length1);
                DerParser nestedParser = new DerParser(limitedInput);
                ArrayList elementsList = new ArrayList();
                while (true) {
                    DerElement element = nestedParser.nextElement();
                    if (element == null) {
                        break;
                    }
                    elementsList.add(element);
                }
                DerElement[] elementsArray = (DerElement[]) elementsList.toArray(new DerElement[0]);
                // The rebuilt sequence recomputes its length from its children rather than reusing
                // length1.
                return new DerSequence(16, elementsArray);
            }
            case 2: {
                Integer length2 = (Integer) o;
                ByteSource input2 = (ByteSource) o2;
                LimitedInput limitedInput2 = new LimitedInput(input2, length2);
                DerParser nestedParser2 = new DerParser(limitedInput2);
                ArrayList elementsList2 = new ArrayList();
                while (true) {
                    DerElement element2 = nestedParser2.nextElement();
                    if (element2 == null) {
                        break;
                    }
                    elementsList2.add(element2);
                }
                DerElement[] elementsArray2 = (DerElement[]) elementsList2.toArray(new DerElement[0]);
                return new DerSequence(17, elementsArray2);
            }
            case 3: {
                Integer length3 = (Integer) o;
                ByteSource input3 = (ByteSource) o2;
                // Drops the first content byte, the unused-bit count, and the array below stores
                // zero in its place; a length of 0 makes the array size negative and throws.
                input3.read();
                byte[] rawBytes = new byte[length3 - 1];
                input3.readBytes(rawBytes.length, rawBytes);
                // E.g. for length 5, one byte is skipped and four are read, so the result is 0
                // followed by those four.
                byte[] finalBytes = new byte[length3.intValue()];
                finalBytes[0] = 0; // Leading zero byte
                System.arraycopy(rawBytes, 0, finalBytes, 1, rawBytes.length);
                return new DerPrimitive(3, finalBytes);
            }
            case 4: {
                Integer len3 = (Integer) o;
                ByteSource input6 = (ByteSource) o2;
                byte[] oidData = new byte[len3.intValue()];
                // The content octets are kept unchanged, so DerRawValue re-encodes them exactly.
                input6.readBytes(oidData.length, oidData);
                return new DerRawValue(0, oidData, oidData);
            }
            default: {
                Integer length4 = (Integer) o;
                ByteSource input4 = (ByteSource) o2;
                byte[] bytesStrBytes = new byte[length4.intValue()];
                input4.readBytes(bytesStrBytes.length, bytesStrBytes);
                return new DerPrimitive(19, bytesStrBytes);
            }
        }
    }
}
