/*
 * Runs one of two actions chosen by kind, casting first and second to the types that kind needs.
 */
package marketing;

import android.os.Bundle;

import com.samsung.android.scpm.product.RequestPki;

/**
 * Kind 2: the push marketing SDK's start (first: the MarketingData, second: the context). Kind 19: the background download of RequestPki for the caller's bundle and model codes.
 */
public final class TypeOneMarketing implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument order is kind, first, second, unlike MarketingTask, which takes kind last.
     */
    public TypeOneMarketing(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((MarketingData) first).initialize((android.content.Context) second);
                return;
            case 19:
                // Here first must be a Bundle and second a String array; a mismatch fails only
                // when run.
                RequestPki.downloadInBackground((Bundle) first, (String[]) second);
                return;
            default:
                throw new IllegalArgumentException("TypeOneMarketing: no kind " + kind);
        }
    }
}
