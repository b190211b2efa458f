/*
 * Holds a copy of a short array in a BaseBlob built with true, so the caller's later edits don't
 * reach it.
 */
package kmx.keys;

import org.bouncycastle.util.Arrays;

import params.BaseBlob;

public final class ShortKeyParameters extends BaseBlob {

    public final short[] shortValues;

    public ShortKeyParameters(short[] shortValues) {
        super(true);
        this.shortValues = Arrays.clone(shortValues);
    }
}
