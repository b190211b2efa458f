/*
 * Same shape as WrappedKeyBlob: a BaseBlob with a byte array payload and an int length.
 */
package keyblob;

import blob.BaseBlob;

public final class WrappedKeyBlobAlt extends BaseBlob {
    public byte[] payload;
    
    public int length;
    
    public WrappedKeyBlobAlt(boolean initializeRequired) {
        super(initializeRequired);
    }
}
