/*
 * Subclasses pass a file name and hold PreferenceItems over it. ContextFactory must be attached
 * before first use. The file is looked up on each call, and clear() empties it in the background
 * through apply().
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file of the application; its values are the subclass's PreferenceItems. Its
 * file is sharedPreferences(), so that a subclass may have a static get() of its own.
 */
public abstract class Preferences {
    private final String name;

    protected Preferences(String name) {
        this.name = name;
    }

    public SharedPreferences sharedPreferences() {
        return ContextFactory.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        sharedPreferences().edit().clear().apply();
    }
}
