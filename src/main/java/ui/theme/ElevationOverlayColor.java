/*
 * Tints a surface color by its elevation: it blends the opaque color toward a themed base color by
 * a fraction that grows with elevation, adds a faint themed overlay, and restores the original
 * alpha. Theme values and screen density are read once at construction.
 */
package ui.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.typography.ThemeUtils;
import theme.ThemeColors;

public final class ElevationOverlayColor {
    /**
     * Rounds to 5 out of 255, so the overlay adds only a faint tint.
     */
    public static final int OVERLAY_ALPHA = (int)Math.round(5.1000000000000005);
    public final int attrColor;
    public final int baseColor;
    public final float density;
    public final boolean enabled;
    public final int overlayColor;

    public ElevationOverlayColor(Context context) {
        boolean enabled = ThemeUtils.getThemeBoolean(context, 2130903494, false);
        int baseColor = ThemeColors.resolveColor(context, 2130903493, 0);
        int overlayColor = ThemeColors.resolveColor(context, 2130903492, 0);
        int attrColor = ThemeColors.resolveColor(context, 2130903349, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = enabled;
        this.baseColor = baseColor;
        this.overlayColor = overlayColor;
        this.attrColor = attrColor;
        this.density = density;
    }

    // Overlay strength grows logarithmically with elevation relative to density, capped at 1.
    private float calculateOverlayAlphaFraction(float elevation) {
        float density = this.density;
        if (density <= 0.0f || elevation <= 0.0f) return 0.0f;
        // For example density 2 and elevation 8 give log1p(4) of about 1.609; times 4.5 plus 2 is
        // about 9.24, so the fraction is about 0.092.
        float fraction = ((float)Math.log1p(elevation / density) * 4.5f + 2.0f) / 100.0f;
        return Math.min(fraction, 1.0f);
    }

    public final int elevateColor(int color, float elevation) {
        float fraction = this.calculateOverlayAlphaFraction(elevation);
        int alpha = Color.alpha(color);
        int blended = ThemeColors.blendColor(ColorUtils.setAlphaComponent(color, 255), this.baseColor, fraction);
        // The overlay is skipped at a zero fraction and when the themed overlay color is 0.
        if (fraction > 0.0f) {
            int overlayColor = this.overlayColor;
            if (overlayColor != 0) {
                blended = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, OVERLAY_ALPHA), blended);
            }
        }
        return ColorUtils.setAlphaComponent(blended, alpha);
    }
}
