/*
 * Stateless BiConsumer whose kind decides what happens to a pair. Kinds 0 to 5 pass a
 * PreferenceItem and an untyped value to six different PreferenceItem helpers. Kind 6 runs a
 * Runnable with a Long argument, and any higher kind runs a Runnable with a String argument. The
 * first argument is always cast to the type its kind expects, so callers must pass matching pairs.
 */
package com.samsung.scsp.common;

import java.util.function.BiConsumer;

public final class PreferenceBiConsumer implements BiConsumer {
    public final int kind;

    public PreferenceBiConsumer(int i) {
        this.kind = i;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                PreferenceItem.applyValue((PreferenceItem) obj, obj2);
                return;
            case 1:
                PreferenceItem.storeValue((PreferenceItem) obj, obj2);
                return;
            case 2:
                PreferenceItem.saveValue((PreferenceItem) obj, obj2);
                return;
            case 3:
                PreferenceItem.writeValue((PreferenceItem) obj, obj2);
                return;
            case 4:
                PreferenceItem.setValue((PreferenceItem) obj, obj2);
                return;
            case 5:
                PreferenceItem.putValue((PreferenceItem) obj, obj2);
                return;
            case 6:
                UtilityFactory.runAsyncTimedOut((Runnable) obj, (Long) obj2);
                return;
            default:
                UtilityFactory.runAsyncNamed((Runnable) obj, (String) obj2);
                return;
        }
    }
}
