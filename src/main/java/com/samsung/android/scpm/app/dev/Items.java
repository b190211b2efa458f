/*
 * Base class for the developer categories. accept() adds a new titled category to the screen, lets
 * the subclass fill it, and adds one placeholder row if the subclass reports zero items.
 * Subclasses supply the title resource and return how many rows they added.
 */
package com.samsung.android.scpm.app.dev;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import java.util.function.BiConsumer;

abstract class Items implements BiConsumer<Context, PreferenceScreen> {
    public Items() {
    }

    public abstract int addItems(Context context, PreferenceCategory preferenceCategory);

    public abstract int getTitleResourceId();

    @Override // java.util.function.BiConsumer
    public void accept(Context context, PreferenceScreen preferenceScreen) {
        PreferenceCategory preferenceCategory = newPreferenceCategory(context, preferenceScreen, getTitleResourceId());
        // The placeholder depends on the returned count rather than on the category's actual
        // children, so a subclass that returns a wrong count changes whether it appears.
        if (addItems(context, preferenceCategory) == 0) {
            addEmpty(context, preferenceCategory);
        }
    }

    private void addEmpty(Context context, PreferenceCategory preferenceCategory) {
        Preference preference = new Preference(context);
        preference.setSummary(2131886336);
        preferenceCategory.addPreference(preference);
    }

    private PreferenceCategory newPreferenceCategory(Context context, PreferenceScreen preferenceScreen, int i) {
        // The category is attached to the screen before accept() lets the subclass add items to
        // it.
        PreferenceCategory preferenceCategory = new PreferenceCategory(context);
        preferenceCategory.setTitle(i);
        preferenceScreen.addPreference(preferenceCategory);
        return preferenceCategory;
    }
}
