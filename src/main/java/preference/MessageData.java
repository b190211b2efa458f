/*
 * An immutable holder of four values set once in the constructor; kind is an int and the rest are
 * untyped.
 */
package preference;

/** A push's SMP data as handed to the marketing manager: mid, message type and userdata. */
public final class MessageData {
    public final Object payload;
    public final Object extra;
    public final int kind;
    public final Object source;

    public MessageData(Object payload, Object extra, int kind, Object source) {
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
        this.source = source;
    }
}
