/*
 * Turns theme attributes into color ints and does small color calculations: a luminance test, and
 * a blend that scales the overlay's alpha before compositing the overlay over a background.
 */
package theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.typography.ThemeUtils;

public abstract class ThemeColors {

    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue typedValue = ThemeUtils.resolveThemeValue(context, attr);
        Integer color;
        if(typedValue != null) {
            int resourceId = typedValue.resourceId;
            // If the attribute points at a color resource, the color is loaded from that resource.
            // Otherwise the TypedValue's raw data is used as the color itself.
            if(resourceId != 0) {
                color = Integer.valueOf(ContextCompat.getColor(context, resourceId));
            } else {
                color = Integer.valueOf(typedValue.data);
            }
        } else {
            color = null;
        }

        // When the lookup returns null because the attribute did not resolve, defaultColor is
        // returned.
        return color != null?color.intValue():defaultColor;
    }

    public static int resolveViewColor(View view, int attr) {
        Context context = view.getContext();
        // There is no default color here. The lookup takes the view's canonical class name along
        // with its context.
        TypedValue typedValue = ThemeUtils.getThemeValueOrThrow(view.getContext(), view.getClass().getCanonicalName(), attr);
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? ContextCompat.getColor(context, resourceId) : typedValue.data;
    }

    public static boolean isLight(int color) {
        // A color value of 0 is never light. Otherwise the color is light when its luminance is
        // above 0.5: white, with luminance 1.0, counts as light and black does not.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5D;
    }

    public static int blendColor(int backgroundColor, int overlayColor, float v) {
        int alpha = Color.alpha(overlayColor);
        // For example, an overlay alpha of 200 with v at 0.5 gives round(100.0), which is 100, so
        // the overlay is composited at alpha 100 over the background.
        int scaledAlpha = Math.round((float)alpha * v);
        overlayColor = ColorUtils.setAlphaComponent(overlayColor, scaledAlpha);
        return ColorUtils.compositeColors(overlayColor, backgroundColor);
    }
}
