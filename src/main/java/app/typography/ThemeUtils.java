/*
 * Helpers for reading attributes from a context's theme. resolveThemeValue follows references and
 * returns null when the attribute is unset. getThemeBoolean turns that null into its default, and
 * getThemeValueOrThrow turns it into an IllegalArgumentException naming the caller and the
 * attribute.
 */
package app.typography;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public abstract class ThemeUtils {
    public static TypedValue resolveThemeValue(Context context, int attributeId) {
        TypedValue typedValue = new TypedValue();
        return context.getTheme().resolveAttribute(attributeId, typedValue, true) ? typedValue : null;
    }

    public static boolean getThemeBoolean(Context context, int attributeId, boolean theDefault) {
        TypedValue themeValue = resolveThemeValue(context, attributeId);
        boolean value = theDefault;
        // Only a boolean-typed value counts; an attribute that resolves to any other type also
        // yields theDefault.
        if (themeValue != null && themeValue.type == TypedValue.TYPE_INT_BOOLEAN) {
            value = themeValue.data != 0;
        }

        return value;
    }

    public static TypedValue getThemeValueOrThrow(Context context, String className, int attributeId) {
        TypedValue tv = resolveThemeValue(context, attributeId);
        if (tv == null) {
            Resources resources = context.getResources();
            // getResourceName itself throws Resources.NotFoundException if attributeId is not a
            // valid resource id.
            String attributeName = resources.getResourceName(attributeId);
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", className, attributeName));
        } else {
            return tv;
        }
    }
}
