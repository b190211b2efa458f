/*
 * A key request marked public that keeps the key bytes passed to its constructor.
 */
package crypto.params;

import kmx.request.KeyRequest;

import org.bouncycastle.util.d;

public final class PublicKeyParams extends KeyRequest {
    public final byte[] keyBytes;

    public PublicKeyParams(String str, byte[] key) {
        super(false, str);
        keyBytes = d.c(key);
    }
}
