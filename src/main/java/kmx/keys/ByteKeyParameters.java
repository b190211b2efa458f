/*
 * Holds a copy of a byte array in a BaseBlob built with false, so the caller's later edits don't
 * reach it.
 */
package kmx.keys;

import org.bouncycastle.util.Arrays;

import params.BaseBlob;

public final class ByteKeyParameters extends BaseBlob {

    public final byte[] byteValues;

    public ByteKeyParameters(byte[] byteValues) {
        super(false);
        this.byteValues = Arrays.clone(byteValues);
    }
}
