/*
 * computeIfAbsent creates the first journal for a name atomically, so threads asking for the same
 * name get one shared instance, kept for the life of the process.
 */
package com.samsung.scsp.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** One journal per name, shared by everyone who asks for that name. */
public class JournalFactory {
    private static final Map<String, Journal> JOURNALS = new ConcurrentHashMap<>();

    private JournalFactory() {
    }

    public static Journal get(String name) {
        return JOURNALS.computeIfAbsent(name, key -> new JournalBase());
    }

    public static class JournalBase implements Journal {
        /**
         * Guarded by this object's monitor, which both add and apply lock.
         */
        private final List<JournalItem> items = new ArrayList<>();

        private synchronized void add(JournalItem item) {
            items.add(item);
        }

        @Override
        public void begin(String from, String name) {
            add(new JournalItem(JournalItem.BEGIN, from, name, 0));
        }

        @Override
        public void end(String from, String name) {
            add(new JournalItem(JournalItem.END, from, name, 0));
        }

        @Override
        public void error(String from, String name, int code) {
            add(JournalItem.error(from, name, code));
        }

        @Override
        public void apply(Consumer<List<JournalItem>> consumer) {
            List<JournalItem> taken;
            synchronized (this) {
                taken = new ArrayList<>(items);
                items.clear();
            }
            // The consumer runs after the lock is released, so it does not hold up new entries.
            // Entries added after the copy wait for the next apply, and an empty journal skips the
            // consumer.
            if (!taken.isEmpty()) {
                consumer.accept(taken);
            }
        }
    }
}
