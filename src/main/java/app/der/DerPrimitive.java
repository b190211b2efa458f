/*
 * Leaf DER element holding a tag and raw content bytes, written as tag, then length, then content.
 */
package app.der;

import app.keystore.KeyStoreAdapter;

import java.io.ByteArrayOutputStream;

public class DerPrimitive extends DerElement {
    public final byte[] content;
    public final int tag;

    @Override
    public final int contentLength() {
        return this.content.length;
    }

    public DerPrimitive(int tag, byte[] value) {
        this.tag = tag;
        this.content = value;
    }

    /**
     * The content goes straight into out.value, so the adapter must wrap a ByteArrayOutputStream.
     */
    @Override
    public void encode(KeyStoreAdapter out) {
        out.writeByte(this.tag);
        byte[] b = this.content;
        out.writeVarInt(b.length);
        ((ByteArrayOutputStream) out.value).write(b, 0, b.length);
    }
}
