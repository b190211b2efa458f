/*
 * Small static string helpers: emptiness and equality that tolerate null, and plain concatenation
 * forms.
 */
package com.samsung.scsp.framework.core.util;

import java.util.Objects;

public class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String string) {
        // Only null and "" count as empty, so a string of spaces does not.
        return string == null || string.isEmpty();
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal, but null and "" are not.
        return Objects.equals(a, b);
    }

    public static String concat(String a, String b) {
        // A null operand becomes the text "null", so concat(null, "x") gives "nullx".
        return a + b;
    }

    public static String concatLong(String a, long b) {
        return a + b;
    }

    public static String join(String... parts) {
        return String.join("", parts);
    }

    /**
     * Whatever the builder already held stays in front, and the builder is left extended after the
     * call.
     */
    public static String build(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
