/*
 * A key request marked private that keeps the key bytes passed to its constructor.
 */
package crypto.params;

import kmx.request.KeyRequest;

import org.bouncycastle.util.d;

public final class PrivateKeyParams extends KeyRequest {
    public final byte[] keyBytes;

    public PrivateKeyParams(String str, byte[] key) {
        super(true, str);
        keyBytes = d.c(key);
    }
}
