/*
 * Sizes the side padding views and the content width for the current screen, and resolves theme
 * colors and night mode for views. setPadding is the layout entry point. It takes a per-side
 * margin from getSidePaddingMargin, applies it to the start and end padding views, and subtracts
 * it twice from the full screen width for the content view. It then paints the padding views with
 * one of two window background colors. All sizes handed to views are in pixels, converted from dp
 * by convertDpToPx.
 */
package com.samsung.scpm.pdm.e2ee.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import com.samsung.scpm.pdm.e2ee.ResourceIds

object UiUtil {

    /**
     * Returns a per-side margin in px. Non-tablets get 20dp halved, which is 10dp. On tablets, a
     * width of 960dp or more gives (width - 840) halved, so 1000dp gives 160dp and then 80dp. A
     * width from 589 to 959dp with a height of 411dp or more gives 14% of the width halved, which
     * is 7%. In that width range with a smaller height, the result stays 0. Narrower tablets get
     * 10dp when isMoreThanOneUI7 is true and 0 otherwise.
     */
    private fun getSidePaddingMargin(context: Context): Int {
        var padding = 0

        if (!DeviceUtil.isTablet()) {
            val defaultPadding = 20

            padding = convertDpToPx(context, defaultPadding) / 2
            return padding
        }

        val width = context.resources.configuration.screenWidthDp
        val height = context.resources.configuration.screenHeightDp

        when {
            width >= 960 -> {
                val defaultPadding = width - 840
                padding = convertDpToPx(context, defaultPadding)
            }
            width >= 589 -> {
                if(height >= 411) {
                    val defaultPadding = convertDpToPx(context, width)
                    padding = (defaultPadding * 0.14).toInt()
                }
            }
            else -> {
                if (DeviceUtil.isMoreThanOneUI7()) {
                    val defaultPadding = 20
                    padding = convertDpToPx(context, defaultPadding)
                } else {
                    padding = 0
                }
            }
        }
        // The non-tablet path halves its value too. setPadding uses the result once per side and
        // subtracts it twice from the content width.
        return padding / 2
    }

    /**
     * Non-Activity contexts are wrapped with Theme_DeviceDefault so attributes resolve against a
     * device default theme.
     */
    private fun getTheme(context: Context): Resources.Theme {
        return if (context is Activity) {
            context.theme
        } else {
            ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault).theme
        }
    }

    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        // UI_MODE_NIGHT_UNDEFINED and any other masked value count as not dark.
        val currentNightMode: Int = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }
    }
    fun convertDpToPx(context: Context, dpValue: Int): Int {
        val resources = context.resources
        // applyDimension returns a float, and toInt truncates it. For example, 10dp at density
        // 2.625 gives 26.25px, which becomes 26.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(),
            resources.displayMetrics).toInt()
    }

    /**
     * Returns 0 for non-positive attribute ids. When the attribute refers to a color resource,
     * that color is read with the context's theme. Otherwise the inline value in data is returned,
     * for example a literal color.
     */
    fun getColorIntValue(context: Context, @AttrRes colorAttrRes: Int = android.R.attr.colorPrimary): Int {
        if(colorAttrRes <= 0) {
            return 0
        }
        return TypedValue().let {
            getTheme(context).resolveAttribute(colorAttrRes, it, true)
            if (it.resourceId != Resources.ID_NULL) {
                context.resources.getColor(it.resourceId, context.theme)
            } else {
                it.data
            }
        }
    }

    fun setPadding(
        context: Context,
        startPaddingView: View?,
        endPaddingView: View?,
        bottomPaddingView: View?,
        contentView: View?,
        isBright: Boolean
    ) {
        val sidePaddingMargin = getSidePaddingMargin(context)

        // set padding
        startPaddingView?.layoutParams?.width = sidePaddingMargin
        endPaddingView?.layoutParams?.width = sidePaddingMargin

        // The content view spans the full width minus both margins. For example, at 1000dp and
        // density 2, the margin is 160px, so 2000px - 320px = 1680px.
        contentView?.layoutParams?.width = convertDpToPx(context, context.resources.configuration.screenWidthDp) - sidePaddingMargin * 2

        // set padding color
        val bgColor = if(isBright) {
            context.getColor(ResourceIds.color.bright_window_background_color_theme)
        } else {
            context.getColor(ResourceIds.color.window_background_color_theme)
        }

        startPaddingView?.setBackgroundColor(bgColor)
        endPaddingView?.setBackgroundColor(bgColor)
        bottomPaddingView?.setBackgroundColor(bgColor)
    }
}
