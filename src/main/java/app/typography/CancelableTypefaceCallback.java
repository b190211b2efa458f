/*
 * Adapts FontLoadCallback to a TypefaceListener that always receives a typeface: the loaded one on
 * success, or the typeface given at construction on failure. Setting cancelled suppresses both.
 */
package app.typography;

import android.graphics.Typeface;

public final class CancelableTypefaceCallback extends FontLoadCallback {
    public final TypefaceListener callback;
    public final Typeface typeface;
    /**
     * Public and mutable; set it to true before the load finishes to drop the result.
     */
    public boolean cancelled;

    public CancelableTypefaceCallback(TypefaceListener callback, Typeface selfTypeface) {
        this.typeface = selfTypeface;
        this.callback = callback;
    }

    @Override
    public final void onFontFailed(int resultCode) {
        if (!this.cancelled) {
            this.callback.onTypefaceLoaded(this.typeface);
        }
    }

    @Override
    public final void onFontReady(Typeface typeface, boolean synchronous) {
        if (!this.cancelled) {
            this.callback.onTypefaceLoaded(typeface);
        }
    }
}
