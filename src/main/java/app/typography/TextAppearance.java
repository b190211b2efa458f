/*
 * Reads a text appearance style resource once and applies its font, size, color, shadow and letter
 * spacing to a TextPaint. The typeface is settled in stages. resolveTypeface builds a fallback
 * from the family name or the typeface index, and loadTypeface fetches the font resource
 * synchronously. loadFontAsync either reports a ready typeface at once or asks ResourcesCompat to
 * fetch it, finishing through FontRetrievalCallback. typeface and fontResolved are shared mutable
 * state across these paths: once fontResolved is true, loadTypeface returns the stored typeface
 * unchanged.
 */
package app.typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import theme.ThemeStyleables;
import androidx.appcompat.R.styleable;
import androidx.core.content.res.ResourcesCompat;

public final class TextAppearance {
    /**
     * Set when a font load has finished or when there is no font resource; nothing here sets it
     * back to false.
     */
    public boolean fontResolved = false;
    public Typeface typeface;
    public float textSize;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final int textStyle;
    /**
     * 0 when the style names no font resource; loadFontAsync then treats the fallback as final and
     * fetches nothing.
     */
    public final int fontFamilyId;
    public final String fontFamilyName;
    /**
     * Defaults to 1; resolveTypeface maps 1, 2 and 3 to sans serif, serif and monospace, and any
     * other value to the default face.
     */
    public final int typefaceIndex;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;

    public TextAppearance(Context context, int appearanceResourceId) {
        TypedArray a = context.obtainStyledAttributes(appearanceResourceId, styleable.TextAppearance);
        this.textSize = a.getDimension(styleable.TextAppearance_android_textSize, 0.0F);
        this.textColor = ColorStateListHelper.getColorStateList(context, a, styleable.TextAppearance_android_textColor);
        // The hint color, the link color and textAllCaps are read but not kept.
        ColorStateListHelper.getColorStateList(context, a, styleable.TextAppearance_android_textColorHint);
        ColorStateListHelper.getColorStateList(context, a, styleable.TextAppearance_android_textColorLink);
        this.textStyle = a.getInt(styleable.TextAppearance_android_textStyle, 0);
        this.typefaceIndex = a.getInt(styleable.TextAppearance_android_typeface, 1);
        // The app fontFamily attribute wins over android:fontFamily when both are set, and the
        // chosen attribute supplies both the resource id and the name.
        int fontFamilyAttr = a.hasValue(styleable.TextAppearance_fontFamily) ? styleable.TextAppearance_fontFamily : styleable.TextAppearance_android_fontFamily;
        this.fontFamilyId = a.getResourceId(fontFamilyAttr, 0);
        this.fontFamilyName = a.getString(fontFamilyAttr);
        a.getBoolean(styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = ColorStateListHelper.getColorStateList(context, a, styleable.TextAppearance_android_shadowColor);
        this.shadowDx = a.getFloat(styleable.TextAppearance_android_shadowDx, 0.0F);
        this.shadowDy = a.getFloat(styleable.TextAppearance_android_shadowDy, 0.0F);
        this.shadowRadius = a.getFloat(styleable.TextAppearance_android_shadowRadius, 0.0F);

        a.recycle();
        // Letter spacing comes from a second attribute set, at index 0, read after the first array
        // is recycled.
        a = context.obtainStyledAttributes(appearanceResourceId, ThemeStyleables.LETTER_SPACING);
        // hasLetterSpacing lets applyTypefaceToPaint leave the paint's spacing untouched when the
        // style omits it.
        this.hasLetterSpacing = a.hasValue(0);
        this.letterSpacing = a.getFloat(0, 0.0F);
        a.recycle();
    }

    /**
     * Fills typeface only while it is still null, so it never replaces a loaded font. A family
     * name is tried first, with textStyle applied in that same create call. Otherwise the index
     * picks a base face, which then gets textStyle. Example: with no family name, typefaceIndex 3
     * and textStyle 1 give MONOSPACE in bold.
     */
    public final void resolveTypeface() {
        if (this.typeface == null) {
            if (this.fontFamilyName != null) {
                this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
            }
        }

        if (this.typeface == null) {
            switch (this.typefaceIndex) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                case 0:
                default:
                    this.typeface = Typeface.DEFAULT;
            }

            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    /**
     * Blocking load of the font resource fontFamilyId; once fontResolved is set, it returns the
     * stored result. A restricted context skips the fetch. Missing resources and unsupported
     * operations are ignored silently, and other exceptions are logged. In every case
     * resolveTypeface then supplies a fallback if the fetch gave nothing, and fontResolved is set
     * so the work is not repeated.
     */
    public final Typeface loadTypeface(Context context) {
        if (fontResolved) {
            return this.typeface;
        }

        if (!context.isRestricted()) {
            try {
                Typeface font = ResourcesCompat.getFont(context, fontFamilyId);
                // Assigning a null result clears any earlier fallback; resolveTypeface below
                // rebuilds it.
                this.typeface = font;
                if (font != null) {
                    this.typeface = Typeface.create(font, textStyle);
                }
            } catch (android.content.res.Resources.NotFoundException | UnsupportedOperationException ignored) { }
            catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }

        resolveTypeface();

        fontResolved = true;

        return this.typeface;
    }

    /**
     * Delivers a typeface to fontCallback either immediately, with synchronous true, or later
     * through FontRetrievalCallback. A cached font is taken synchronously. Otherwise the fallback
     * from resolveTypeface is set first, so the appearance has a usable typeface while the fetch
     * runs.
     */
    public final void loadFontAsync(Context context, FontLoadCallback fontCallback) {
        Typeface cachedFont = null;

        if (this.fontFamilyId != 0) {
            cachedFont = ResourcesCompat.getCachedFont(context, this.fontFamilyId);
        }

        if (cachedFont != null) {
            loadTypeface(context);
        } else {
            resolveTypeface();
        }

        // With no font resource there is nothing to fetch, so the fallback counts as final.
        if (this.fontFamilyId == 0) {
            this.fontResolved = true;
        }

        if (this.fontResolved) {
            fontCallback.onFontReady(this.typeface, true);
        } else {
            try {
                // loadTypeface always sets fontResolved, so this request is reached only for a
                // font resource that is not cached.
                ResourcesCompat.getFont(context, this.fontFamilyId, new FontRetrievalCallback(this, fontCallback), null);
            } catch (android.content.res.Resources.NotFoundException e) {
                // Both failure paths mark the appearance resolved so that later calls use the
                // fallback; the codes passed are 1 for a missing resource and -3 for any other
                // exception.
                this.fontResolved = true;
                fontCallback.onFontFailed(1);
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
                this.fontResolved = true;
                fontCallback.onFontFailed(-3);
            }
        }
    }

    /**
     * Sets font, text color and shadow on textPaint. Each color is picked for the paint's
     * drawableState and falls back to the list's default color. With no text color a fixed
     * constant is used, and with no shadow color 0 is passed.
     */
    public final void applyToPaint(Context context, TextPaint textPaint, FontLoadCallback callback) {
        applyFont(context, textPaint, callback);
        int textColorValue = this.textColor != null ? this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor()) : -16777216;
        textPaint.setColor(textColorValue);

        float shadowRadiusValue = this.shadowRadius;
        float shadowDxValue = this.shadowDx;
        float shadowDyValue = this.shadowDy;
        int shadowColorValue = this.shadowColor != null ? this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor()) : 0;
        textPaint.setShadowLayer(shadowRadiusValue, shadowDxValue, shadowDyValue, shadowColorValue);
    }

    /**
     * A cached font is applied at once. Otherwise the paint gets the fallback typeface now, and an
     * asynchronous load follows whose ApplyFontCallback applies the real font to the same paint
     * and then calls callback. If that load completes immediately, the same typeface is applied a
     * second time.
     */
    public final void applyFont(Context context, TextPaint textPaint, FontLoadCallback callback) {
        Typeface cachedFont = fontFamilyId != 0 ? ResourcesCompat.getCachedFont(context, fontFamilyId) : null;
        if (cachedFont != null) {
            applyTypefaceToPaint(context, textPaint, this.loadTypeface(context));
        } else {
            resolveTypeface();
            applyTypefaceToPaint(context, textPaint, this.typeface);
            this.loadFontAsync(context, new ApplyFontCallback(this, context, textPaint, callback));
        }
    }

    /**
     * Applies typeface, size and letter spacing, and fakes any requested style the typeface lacks.
     * inverseStyle keeps the style bits that textStyle asks for but tf does not have: bit 1 turns
     * on fake bold and bit 2 a -0.25 skew. Example: textStyle 3 with a bold-only typeface (style
     * 1) gives 3 & ~1 = 2, so italic is faked by skewing and bold is not.
     */
    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface tf) {
        // When adjustForConfiguration returns null, the original typeface is kept.
        Typeface adjustedTypeface = TypefaceCompat.adjustForConfiguration(context.getResources().getConfiguration(), tf);
        if (adjustedTypeface != null) {
            tf = adjustedTypeface;
        }

        textPaint.setTypeface(tf);
        int inverseStyle = this.textStyle & ~tf.getStyle();
        textPaint.setFakeBoldText((inverseStyle & 1) != 0);
        textPaint.setTextSkewX((inverseStyle & 2) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
