/*
 * An abstract contract for a device value of type T, with package-private steps make, accept and
 * updateCache.
 */
package com.samsung.scsp.framework.core.identity;

import com.samsung.scsp.framework.core.ScspException;

public abstract class InfoManager<T> {
    abstract T make(T device);

    abstract void accept(T device) throws ScspException;

    abstract void updateCache(T device);
}
