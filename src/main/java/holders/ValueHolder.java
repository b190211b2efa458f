/*
 * value is public and not final, so consumers rewrite it in place; kind is fixed at construction.
 */
package holders;

/**
 * A value that the consumers handed this holder replace in place (kind 5: a file name that the
 * file-name escapes rewrite).
 */
public final class ValueHolder {
    public final int kind;
    public Object value;

    public ValueHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
