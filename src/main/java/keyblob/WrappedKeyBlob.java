/*
 * A BaseBlob that adds a byte array payload and an int length field.
 */
package keyblob;

import blob.BaseBlob;

public final class WrappedKeyBlob extends BaseBlob {
    public byte[] payload;
    
    public int length;
    
    public WrappedKeyBlob(boolean initializeRequired) {
        super(initializeRequired);
    }
}
