/*
 * Outcome of a font load: either a typeface or a failure code.
 */
package app.typography;

import android.graphics.Typeface;

public abstract class FontLoadCallback {

    /**
     * synchronous is true when the result arrives within the loading call itself, and false when
     * it arrives later.
     */
    public abstract void onFontReady(Typeface typeface, boolean synchronous);

    public abstract void onFontFailed(int resultCode);
}
