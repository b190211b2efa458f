/*
 * Resolves string resources, returning a "_no_brand" variant of the same resource when
 * DeviceUtil.isVZW() is true and such a variant exists, and the original string otherwise.
 */
package com.samsung.scpm.pdm.e2ee.util

import android.content.Context
import androidx.annotation.StringRes

object StringConverter {
    private fun getStringOfNoBrand(context: Context, @StringRes resId: Int): String {
        val stringName = context.resources.getResourceName(resId)
        val noBrandName = "${stringName}_no_brand"
        // getIdentifier returns 0 when no resource has that name, so the lookup falls back to the
        // original resId.
        val id = context.resources.getIdentifier(noBrandName, "string", context.packageName)
        return if(id != 0) {
            context.getString(id)
        } else {
            context.getString(resId)
        }
    }

    fun getString(context: Context, @StringRes resId: Int): String {
        return if(DeviceUtil.isVZW()) {
            getStringOfNoBrand(context, resId)
        } else {
            context.getString(resId)
        }
    }
}
