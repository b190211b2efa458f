/*
 * Bridges the asynchronous font result from ResourcesCompat into a TextAppearance and its
 * FontLoadCallback. On success the typeface gets the appearance's text style and is stored there.
 * In both cases fontResolved is set, so later loadTypeface calls return the stored typeface
 * without loading again.
 */
package app.typography;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class FontRetrievalCallback extends ResourcesCompat.FontCallback {
    public final FontLoadCallback callback;
    public final TextAppearance textAppearance;

    public FontRetrievalCallback(TextAppearance textAppearance, FontLoadCallback callback) {
        this.textAppearance = textAppearance;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int resultCode) {
        // On failure the appearance keeps the fallback typeface that resolveTypeface set before
        // the request.
        this.textAppearance.fontResolved = true;
        this.callback.onFontFailed(resultCode);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        this.textAppearance.typeface = Typeface.create(typeface, this.textAppearance.textStyle);
        this.textAppearance.fontResolved = true;
        // false marks this as a later, asynchronous delivery.
        this.callback.onFontReady(this.textAppearance.typeface, false);
    }
}
