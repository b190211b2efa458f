// Stand-in for the analytics SDK's utilities (the maker's SDK, not served): the delimiters a log
// body is written with, and the members its callers use.
package com.samsung.context.sdk.samsunganalytics.internal.util;

import com.samsung.context.sdk.samsunganalytics.internal.sender.b;

import java.util.Map;

public class Utils {
    /** Delimiters of one nesting level: a log's fields, a field's entries, an entry's values. */
    public enum Depth {
        ONE_DEPTH("\u0002", "\u0001"),
        TWO_DEPTH("\u0004", "\u0003"),
        THREE_DEPTH("\u0006", "\u0005");

        public final String keyValueDLM;
        public final String collectionDLM;

        Depth(String keyValueDLM, String collectionDLM) {
            this.keyValueDLM = keyValueDLM;
            this.collectionDLM = collectionDLM;
        }
    }

    /** Joins the entries in the map's order, as key, key-value delimiter, value. */
    public static String joinMapEntries(Map<?, ?> data, Depth depth) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            if (sb.length() > 0) {
                sb.append(depth.collectionDLM);
            }
            sb.append(entry.getKey()).append(depth.keyValueDLM).append(entry.getValue());
        }
        return sb.toString();
    }

    /** A log that cannot be built is reported, not thrown, so the app goes on. */
    public static void reportDebugError(String message) {
        b.e(message);
    }
}
