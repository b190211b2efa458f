/*
 * Lets one class stand for each of the four DetailItems sections. Each instance keeps the owning
 * DetailItems and a kind, and accept() forwards the Context and PreferenceCategory to the matching
 * static bridge on DetailItems.
 */
package com.samsung.android.scpm.app.dev;

import android.content.Context;

import androidx.preference.PreferenceCategory;

import java.util.function.BiConsumer;

public final class DetailSectionConsumer implements BiConsumer {
    public final DetailItems items;
    public final int kind;

    public DetailSectionConsumer(DetailItems detailItems, int i) {
        this.kind = i;
        this.items = detailItems;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // The kinds follow the DetailItems constructor: 0 configuration, 1 certificate, 2
        // suggestion, and any other value EDP. Both arguments are cast without checks.
        switch (this.kind) {
            case 0:
                DetailItems.applyConfigurationDetails(this.items, (Context) obj, (PreferenceCategory) obj2);
                return;
            case 1:
                DetailItems.applyCertificateDetails(this.items, (Context) obj, (PreferenceCategory) obj2);
                return;
            case 2:
                DetailItems.applySuggestionDetails(this.items, (Context) obj, (PreferenceCategory) obj2);
                return;
            default:
                DetailItems.applyEdpDetails(this.items, (Context) obj, (PreferenceCategory) obj2);
                return;
        }
    }
}
