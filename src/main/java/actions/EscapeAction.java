/*
 * Serves as a BiConsumer callback over a map of escapes, with the ValueHolder carrying the running
 * string from one accepted entry to the next.
 */
package actions;

import holders.ValueHolder;

import java.util.function.BiConsumer;

/**
 * Kind 1: for each escape (key, replacement), replaces every occurrence of the key in the held
 * string. Entries apply one after another, so later keys see earlier replacements.
 */
public final class EscapeAction implements BiConsumer {
    public final int kind;
    public final ValueHolder holder;

    public EscapeAction(int kind, ValueHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void accept(Object key, Object value) {
        // The casts assume a String key, value and held value. String.replace matches literally,
        // not as a regex, so a held "a&b" with the entry ("&", "&amp;") becomes "a&amp;b".
        holder.value = ((String) holder.value).replace((String) key, (String) value);
    }
}
