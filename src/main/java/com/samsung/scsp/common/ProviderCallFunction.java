/*
 * The object form lets callers holding untyped values reach a handler; its casts throw
 * ClassCastException when arg is not a String or extras is not a Bundle.
 */
package com.samsung.scsp.common;

import android.os.Bundle;

/**
 * A handler of one provider method: it takes the caller's argument and extras and answers a
 * result bundle. A handler overrides one of the two forms; each hands on to the other.
 */
public abstract class ProviderCallFunction {
    public Bundle apply(String arg, Bundle extras) {
        return (Bundle) apply((Object) arg, (Object) extras);
    }

    public Object apply(Object arg, Object extras) {
        return apply((String) arg, (Bundle) extras);
    }
}
