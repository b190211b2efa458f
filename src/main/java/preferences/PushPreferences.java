/*
 * Wraps one SharedPreferences file opened by name, with a getter and a putter for each value type.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared-preferences file of the push SDK. Callers lock the instance around each access, so
 * the methods here are plain reads and writes.
 */
public class PushPreferences {
    public final SharedPreferences preferences;

    public PushPreferences(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app's uid.
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later get sees
        // the value before it is on disk.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * setString is putString under another name.
     */
    public void setString(String key, String value) {
        putString(key, value);
    }

    /**
     * The int methods take the value before the key, unlike the other methods.
     */
    public int getInt(int defaultValue, String key) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
