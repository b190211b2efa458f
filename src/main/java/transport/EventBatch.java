/*
 * Pairs a batch name with its list of entries; both are fixed at construction.
 */
package transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatch {
    public static final int DEFAULT_VALUE;
    public final String name;
    public final List entries;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public EventBatch(String name, List entries) {
        this.name = name;
        this.entries = entries;
    }
}
