/*
 * Constructed DER element whose children are encoded in order after a tag and a length; length is
 * kept as the running sum of each child's encodedLength.
 */
package app.der;

import app.keystore.KeyStoreAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class DerSequence extends DerElement {
    public final ArrayList elements;
    /**
     * This field is public and mutable: DispatchConsumer kind 0 updates it alongside elements, so
     * the two must change together.
     */
    public int length;
    public final int tag;

    @Override
    public final void encode(KeyStoreAdapter value) {
        KeyStoreAdapter otherOutput = new KeyStoreAdapter(2, (ByteArrayOutputStream) value.value);
        // Setting bit 32 marks the constructed form, so tag 16 is written as 0x30 and tag 17 as
        // 0x31.
        value.writeByte(this.tag | 32);
        value.writeVarInt(this.length);
        this.elements.forEach(element -> ((DerElement) element).encode(otherOutput));
    }

    @Override
    public final int contentLength() {
        return this.length;
    }

    public final void addElement(DerElement derElement) {
        this.elements.add(derElement);
        this.length += derElement.encodedLength();
    }

    public DerSequence(int tag, DerElement... elems) {
        this.length = 0;
        this.elements = new ArrayList();
        this.tag = tag;
        if (elems != null) {
            Arrays.stream(elems).forEach(this::addElement);
        }
    }
}
