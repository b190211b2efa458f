/*
 * Base of CertificateRequest and EncryptedRequest; its constructor only forwards the signed flag.
 */
package kmx.request;

import blob.BaseBlob;

public abstract class SignedRequest extends BaseBlob {
    public SignedRequest(boolean signed) {
        super(signed);
    }
}
