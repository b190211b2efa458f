/*
 * OBJECT IDENTIFIER element: the parent always holds tag 6 and the content used by contentLength,
 * and encode writes tag 6, the length and content2, whatever tag2 is.
 */
package app.der;

import app.keystore.KeyStoreAdapter;

import java.io.ByteArrayOutputStream;

public final class DerRawValue extends DerPrimitive {
    public final byte[] content2;
    public final int tag2;

    /**
     * The first argument becomes tag2, not the DER tag. Callers shown pass one array as both
     * content and content2, which keeps the size reported by contentLength equal to what encode
     * writes.
     */
    public DerRawValue(int tag, byte[] content, byte[] content2) {
        super(6, content);
        this.tag2 = tag;
        this.content2 = content2;
    }

    @Override
    public void encode(KeyStoreAdapter out) {
        switch (this.tag2) {
            case 0:
                out.writeByte(6);
                byte[] b = this.content2;
                out.writeVarInt(b.length);
                ((ByteArrayOutputStream) out.value).write(b, 0, b.length);
                break;
            default:
                out.writeByte(6);
                byte[] b2 = this.content2;
                out.writeVarInt(b2.length);
                ((ByteArrayOutputStream) out.value).write(b2, 0, b2.length);
                break;
        }
    }
}
