/*
 * Each of begin, end and error records one entry; JournalFactory's JournalBase keeps the entries
 * in a list that apply empties.
 */
package com.samsung.scsp.common;

import java.util.List;
import java.util.function.Consumer;

/** The calls of a feature as they begin, end or fail, kept until apply hands them on. */
public interface Journal {
    void begin(String from, String name);

    void end(String from, String name);

    void error(String from, String name, int code);

    /** Hands the items kept so far to the consumer and starts over. */
    void apply(Consumer<List<JournalItem>> consumer);
}
