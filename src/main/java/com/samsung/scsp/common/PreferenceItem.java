/*
 * Binds one key of a Preferences file to a typed getter and setter that reach SharedPreferences on
 * every call, so a value written through one item is read back by any other item with that key.
 * The default's class picks which typed SharedPreferences method reads the key.
 */
package com.samsung.scsp.common;

import android.content.SharedPreferences;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * One value of a Preferences file, read with get and written with accept. Its type is that of the
 * default value (Integer, Long, Boolean, Float or String; a null default is a String).
 */
public class PreferenceItem<T> implements Supplier<T>, Consumer<T> {
    private final Preferences preferences;
    private final String key;
    private final T defaultValue;

    public PreferenceItem(Preferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        SharedPreferences shared = preferences.sharedPreferences();
        // An absent key gives the default, null included, before any typed read.
        if (!shared.contains(key)) {
            return defaultValue;
        }
        Object value;
        // The stored value must have the default's type; SharedPreferences throws
        // ClassCastException when, for example, a Long is read with getInt.
        if (defaultValue instanceof Integer) {
            value = shared.getInt(key, 0);
        } else if (defaultValue instanceof Long) {
            value = shared.getLong(key, 0L);
        } else if (defaultValue instanceof Boolean) {
            value = shared.getBoolean(key, false);
        } else if (defaultValue instanceof Float) {
            value = shared.getFloat(key, 0f);
        } else {
            value = shared.getString(key, null);
        }
        return (T) value;
    }

    @Override
    public void accept(T value) {
        SharedPreferences.Editor editor = preferences.sharedPreferences().edit();
        // Null removes the key, so the next get returns the default. Any type not listed below is
        // stored as its toString() text.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes the file in the background.
        editor.apply();
    }

    public void remove() {
        preferences.sharedPreferences().edit().remove(key).apply();
    }
}
