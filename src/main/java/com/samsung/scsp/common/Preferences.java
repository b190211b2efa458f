package com.samsung.scsp.common;

import android.content.Context;
import android.content.SharedPreferences;

/** A named set of the app's shared preferences; its items are PreferenceItems. */
public abstract class Preferences {
    private final String name;

    protected Preferences(String name) {
        this.name = name;
    }

    public SharedPreferences sharedPreferences() {
        return ContextFactory.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
