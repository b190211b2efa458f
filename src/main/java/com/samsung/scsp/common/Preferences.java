package com.samsung.scsp.common;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preference file of the application; its values are the subclass's PreferenceItems. */
public abstract class Preferences {
    private final String name;

    protected Preferences(String name) {
        this.name = name;
    }

    public SharedPreferences get() {
        return ContextFactory.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        get().edit().clear().apply();
    }
}
