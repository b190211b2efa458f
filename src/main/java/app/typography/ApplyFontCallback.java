/*
 * Wraps a FontLoadCallback so that a font delivered by TextAppearance.loadFontAsync is first
 * applied to a given TextPaint and only then passed on. TextAppearance.applyFont builds it with a
 * paint it has just styled with a fallback typeface, so the real font replaces that fallback on
 * the same paint.
 */
package app.typography;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class ApplyFontCallback extends FontLoadCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final FontLoadCallback callback;

    public ApplyFontCallback(TextAppearance appearance, Context context, TextPaint selfPaint, FontLoadCallback callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = selfPaint;
        this.callback = callback;
    }

    @Override
    public final void onFontFailed(int resultCode) {
        // On failure the paint keeps whatever typeface it already had.
        this.callback.onFontFailed(resultCode);
    }

    @Override
    public final void onFontReady(Typeface typeface, boolean synchronous) {
        // Because the paint is updated before forwarding, the wrapped callback sees it already
        // restyled.
        this.appearance.applyTypefaceToPaint(this.context, this.paint, typeface);
        this.callback.onFontReady(typeface, synchronous);
    }
}
