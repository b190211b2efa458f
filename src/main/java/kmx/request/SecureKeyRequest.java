/*
 * Unsigned, labelled request record with key and block sizes and a KeyBlock newly built from the
 * given wrapped key.
 */
package kmx.request;

import keys.KeyBlock;

public final class SecureKeyRequest extends KeyRequest {
    public final int keySize;
    public final int blockSize;
    public final KeyBlock wrappedKey;

    public SecureKeyRequest(int keySize, int blockSize, KeyBlock wrappedKey, String label) {
        super(false, label);
        this.keySize = keySize;
        this.blockSize = blockSize;
        this.wrappedKey = new KeyBlock(wrappedKey);
    }
}
