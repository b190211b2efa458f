/*
 * A mutable holder whose only state is the public owner field.
 */
package messaging;

/** Handed to the SMP message handler with the component that received the push. */
public final class PushCallback {
    public Object owner;
}
