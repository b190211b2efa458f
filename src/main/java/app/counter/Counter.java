/*
 * Holds one mutable int that callers read and update directly.
 */
package app.counter;

public final class Counter {
    public int value;
}
