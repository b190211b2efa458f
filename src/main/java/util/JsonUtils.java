/*
 * Treats a null array the same as one with no elements, so callers need only one check.
 */
package util;

import org.json.JSONArray;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
