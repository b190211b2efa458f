/*
 * Uses a single volatile field, so get never blocks and sees the latest hold or the constructor's
 * value.
 */
package com.samsung.scsp.common;

/** One value handed between threads or out of a callback; empty (null) until hold is called. */
public class Holder<T> {
    private volatile T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }

    public void hold(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
