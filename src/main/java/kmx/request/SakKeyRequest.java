/*
 * Signed, labelled request record whose derived key and key parts are computed once at
 * construction from keyType and publicKey, as in CertificateRequest.
 */
package kmx.request;

import derivation.KeyDerivation;
import keys.KeyBlock;
import keys.KeyElement;
import keys.KeySequence;
import keys.KeyType;
import app.marketing2.FcmSettings;

public final class SakKeyRequest extends KeyRequest {
    public final int keySize;
    public final int blockSize;
    public final KeyType keyType;
    public final KeyElement publicKey;
    public final KeyBlock derivedKey;
    public final KeySequence nonce;
    public final KeyElement[] keyParts;

    public SakKeyRequest(int keySize, int blockSize, KeyType keyType, KeyElement publicKey, KeySequence nonce, String label) {
        super(true, label);
        this.keySize = keySize;
        this.blockSize = blockSize;
        this.keyType = keyType;
        this.publicKey = publicKey;
        // keySize, blockSize and nonce are stored as passed; only derivedKey and keyParts depend
        // on keyType and publicKey.
        this.derivedKey = KeyDerivation.derive(keyType, publicKey);
        this.nonce = nonce;
        this.keyParts = (KeyElement[]) new FcmSettings(keyType, publicKey).elements;
    }
}
