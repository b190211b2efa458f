/*
 * Unsigned request record holding an offset, a length and a KeyBlock newly built from the given
 * wrapped key.
 */
package kmx.request;

import keys.KeyBlock;

public final class EncryptedRequest extends SignedRequest {
    public final int offset;
    public final int length;
    public final KeyBlock wrappedKey;

    public EncryptedRequest(int offset, int length, KeyBlock wrappedKey) {
        super(false);
        this.offset = offset;
        this.length = length;
        this.wrappedKey = new KeyBlock(wrappedKey);
    }
}
