/*
 * Options singleton with no state of its own. equals treats every DefaultApiOptions as equal,
 * because each field comparison it makes is between two nulls. hashCode returns the same value for
 * every instance, taken from a fixed array, which keeps it consistent with equals.
 */
package app.gms.api;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class DefaultApiOptions {
    public static final DefaultApiOptions INSTANCE = new DefaultApiOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof DefaultApiOptions) {
                ((DefaultApiOptions) obj).getClass();
                if (Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
