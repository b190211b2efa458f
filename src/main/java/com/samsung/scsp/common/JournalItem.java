/*
 * An immutable record whose timestamp is its creation time in milliseconds from
 * System.currentTimeMillis. Begin and end entries carry code 0, and error() is the way to make a
 * type 11 entry.
 */
package com.samsung.scsp.common;

/**
 * One entry of a journal: a call of name, made by from, that began (type 1), ended (type 2) or
 * failed with code (type 11), and when.
 */
public class JournalItem {
    public static final int BEGIN = 1;
    public static final int END = 2;
    public static final int ERROR = 11;

    public final int type;
    public final String from;
    public final String name;
    public final int code;
    public final long timestamp;

    public JournalItem(int type, String from, String name, int code) {
        this.type = type;
        this.from = from;
        this.name = name;
        this.code = code;
        this.timestamp = System.currentTimeMillis();
    }

    public static JournalItem error(String from, String name, int code) {
        return new JournalItem(ERROR, from, name, code);
    }

    @Override
    public String toString() {
        // Comma-separated in field order, for example "11, sync, upload, 404, " followed by the
        // timestamp.
        return type + ", " + from + ", " + name + ", " + code + ", " + timestamp;
    }
}
