/*
 * A signed request record whose fields are fixed at construction, with a digest and key parts
 * derived there from the certificate key and public key.
 */
package kmx.request;

import derivation.KeyDerivation;
import keys.KeyBlock;
import keys.KeyElement;
import keys.KeySequence;
import keys.KeyType;
import app.marketing2.FcmSettings;

public final class CertificateRequest extends SignedRequest {
    public final int length;
    public final int offset;
    public final KeyType certificateKey;
    public final KeyElement publicKey;
    public final KeyBlock signature;
    public final KeySequence nonce;
    public final KeySequence salt;
    public final KeyBlock digest;
    public final KeyElement[] keyParts;

    public CertificateRequest(int offset, int length, KeyType certificateKey, KeyElement publicKey, KeySequence nonce, KeySequence salt, KeyBlock signature) {
        super(true);
        this.length = length;
        this.offset = offset;
        this.certificateKey = certificateKey;
        this.publicKey = publicKey;
        this.signature = signature;
        this.nonce = nonce;
        this.salt = salt;
        // Both derived fields depend only on certificateKey and publicKey; offset, length, nonce,
        // salt and signature are stored as passed.
        this.digest = KeyDerivation.derive(certificateKey, publicKey);
        this.keyParts = (KeyElement[]) new FcmSettings(certificateKey, publicKey).elements;
    }
}
