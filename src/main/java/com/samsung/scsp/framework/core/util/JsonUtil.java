/*
 * Adds a string property to a Gson JsonObject, leaving the key absent instead of storing null or
 * "".
 */
package com.samsung.scsp.framework.core.util;

import com.google.gson.JsonObject;

public class JsonUtil {
    private JsonUtil() {
    }

    /** Adds the property only when value is neither null nor empty. */
    public static void addIfNotEmpty(JsonObject json, String key, String value) {
        if (!StringUtil.isEmpty(value)) {
            json.addProperty(key, value);
        }
    }
}
