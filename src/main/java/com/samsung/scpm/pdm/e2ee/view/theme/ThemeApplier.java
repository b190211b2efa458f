/*
 * Colours an activity's window chrome from its theme. apply reads one boolean attribute from the
 * activity theme and colours the toolbar and collapsing toolbar with the bright or the normal
 * window background. applySystemBarBackground applies the same colour choice to the status and
 * navigation bars. apply does not call it, so callers run it on their own.
 */
package com.samsung.scpm.pdm.e2ee.view.theme;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.scpm.pdm.e2ee.ResourceIds;

public class ThemeApplier {

    /**
     * Holds the view ids that applyActionBar looks up. Either id may point to no view in the
     * current layout.
     */
    public static class ResIdInfo {
        public int toolBarId;
        public int collapsingToolbarLayoutId;

        public ResIdInfo(int toolBar, int collapsingToolbarLayout) {
            this.toolBarId = toolBar;
            this.collapsingToolbarLayoutId = collapsingToolbarLayout;
        }
    }

    public static void apply(AppCompatActivity activity, ResIdInfo resIdInfo) {
        int [] array = { ResourceIds.attr.bright };
        Resources.Theme theme = activity.getTheme();
        // The TypedArray is recycled as soon as the flag is read. When the theme does not set the
        // attribute, the default of false selects the non-bright colour.
        TypedArray typedArray = theme.obtainStyledAttributes(array);
        boolean isBright = typedArray.getBoolean(
                ResourceIds.styleable.ActionbarNavigationDefaultColorStyle_bright, false);
        typedArray.recycle();

        applyActionBar(activity, resIdInfo, isBright);
    }

    public static void applySystemBarBackground(Activity activity, boolean bright) {
        Window window = activity.getWindow();
        // Status and navigation bar colours only take effect once the window draws the system bar
        // backgrounds, so this flag is added before the colours are set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (bright) {
            window.setStatusBarColor(activity.getColor(
                    ResourceIds.color.bright_window_background_color_theme));
            window.setNavigationBarColor(activity.getColor(
                    ResourceIds.color.bright_window_background_color_theme));
        } else {
            window.setStatusBarColor(activity.getColor(
                    ResourceIds.color.window_background_color_theme));
            window.setNavigationBarColor(activity.getColor(
                    ResourceIds.color.window_background_color_theme));
        }
    }

    /**
     * The colour is resolved once and used for both views. A view missing from the layout is
     * skipped, not treated as an error, so screens without a collapsing toolbar still work.
     */
    private static void applyActionBar(AppCompatActivity activity, ResIdInfo resIdInfo, boolean bright) {
        Toolbar toolBar = activity.findViewById(resIdInfo.toolBarId);
        int bgColor = activity.getColor((bright) ? ResourceIds.color.bright_window_background_color_theme
                : ResourceIds.color.window_background_color_theme);

        if (toolBar != null) {
            toolBar.setBackgroundColor(bgColor);
        }

        CollapsingToolbarLayout collapsingToolbarLayout =
                activity.findViewById(resIdInfo.collapsingToolbarLayoutId);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setBackgroundColor(bgColor);
        }
    }

}
