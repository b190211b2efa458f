/*
 * A HashMap from String keys to loosely typed values, with getters that turn a stored number or
 * numeric text into the requested type.
 */
package com.samsung.scsp.framework.core.common;

import a.c.b.a.f;

import java.util.HashMap;

public class SCHashMap extends HashMap<String, Object> {
    public Integer getAsInteger(String key) {
        Object obj = get(key);
        return (Integer) f.a(() -> {
            // Text is parsed, so "42" gives 42; any other non-null value is cast to Number and
            // truncated by intValue, so 3.9 gives 3.
            if (obj instanceof CharSequence) {
                return Integer.valueOf(obj.toString());
            }
            return obj != null ? Integer.valueOf(((Number) obj).intValue()) : null;
        }, null).e;
    }

    public Long getAsLong(String key) {
        Object obj = get(key);
        return (Long) f.a(() -> {
            if (obj instanceof CharSequence) {
                return Long.valueOf(obj.toString());
            }
            return obj != null ? Long.valueOf(((Number) obj).longValue()) : null;
        }, null).e;
    }

    public String getAsString(String key) {
        Object obj = get(key);
        // Any non-null value becomes text through toString, and a missing key gives null.
        return obj != null ? obj.toString() : null;
    }
}
