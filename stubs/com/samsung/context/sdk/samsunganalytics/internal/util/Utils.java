// Stand-in for the analytics SDK's utilities (the maker's SDK, not served): the delimiters a log
// body is written with.
package com.samsung.context.sdk.samsunganalytics.internal.util;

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
}
