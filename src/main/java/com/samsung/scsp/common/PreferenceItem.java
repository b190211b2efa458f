package com.samsung.scsp.common;

import android.content.SharedPreferences;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * One value of a Preferences under its key, of the type of its default (String, Integer, Long or
 * Boolean); get gives the default while nothing is stored.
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
        SharedPreferences prefs = preferences.sharedPreferences();
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        return (T) prefs.getAll().get(key);
    }

    @Override
    public void accept(T value) {
        SharedPreferences.Editor editor = preferences.sharedPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void remove() {
        preferences.sharedPreferences().edit().remove(key).apply();
    }
}
