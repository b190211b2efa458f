/*
 * Wraps a single StatusRequest that is fixed at construction.
 */
package transport;

public final class ContextHolder {
    public final StatusRequest holder;

    public ContextHolder(StatusRequest holder) {
        this.holder = holder;
    }
}
