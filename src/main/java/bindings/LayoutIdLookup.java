/*
 * An empty map, so every tag lookup returns null.
 */
package bindings;

import java.util.HashMap;

/** The app module's own bound layouts by tag: it has none, its modules map theirs. */
public final class LayoutIdLookup {
    public static final HashMap<String, Integer> keys = new HashMap<>(0);

    private LayoutIdLookup() {
    }
}
