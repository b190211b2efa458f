package app.typography;

import android.graphics.Typeface;

/**
 * Receives the typeface to use, either the loaded font or a fallback.
 */
public interface TypefaceListener {
    void onTypefaceLoaded(Typeface typeface);
}
