/*
 * Supplies data-binding adapters that layouts call through custom attributes. Two of them choose
 * loading title and subtitle text from a LoadingArg. One limits how far a button's text scales
 * with the system font scale. One turns a disabled flag into the view's enabled state.
 */
package com.samsung.scpm.pdm.e2ee.view.bindingadapter

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.framework.core.util.DeviceUtil
import kotlin.math.min

object BindingAdapter {
    @androidx.databinding.BindingAdapter("applyLoadingSubtitle")
    @JvmStatic
    fun applyLoadingSubtitle(v: TextView, loadingArg: LoadingArg){
        // Only APP_START sets a subtitle; for every other value the TextView keeps whatever text
        // it already had.
        when (loadingArg) {
            LoadingArg.APP_START -> {
                v.setText(R.string.this_may_take_a_while)
            }
            else -> {}
        }
    }

    @androidx.databinding.BindingAdapter("applyLoadingTitle")
    @JvmStatic
    fun applyLoadingTitle(v: TextView, loadingArg: LoadingArg){
        // Unlike the subtitle, every LoadingArg gets a title; values with no branch of their own
        // fall back to the generic loading text.
        when (loadingArg) {
            LoadingArg.APP_START -> {
                if (DeviceUtil.isTablet()) {
                    v.setText(R.string.checking_tablet_info)
                } else {
                    v.setText(R.string.checking_phone_info)
                }
            }
            LoadingArg.RESETTING_RECOVERY_CODE -> {
                v.setText(R.string.changing_recovery_code)
            }
            else -> {
                v.setText(R.string.loading)
            }
        }
    }

    @androidx.databinding.BindingAdapter("applyTextSize")
    @JvmStatic
    fun getTextSize(view: View, scaleLimit: Float) {
        // The attribute must only be placed on Buttons, because any other View throws
        // ClassCastException here.
        val button = view as Button
        val size = button.textSize
        val scale = ContextFactory.getApplicationContext().resources.configuration.fontScale
        // The system font scale is divided out of the current pixel size, and the smaller of that
        // scale and scaleLimit is applied instead. For example, 30px at fontScale 1.5 with a limit
        // of 1.2 gives 30 / 1.5 × 1.2 = 24px, while at fontScale 1.0 the size stays at 30px.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size / scale) * min(scale, scaleLimit))
    }

    @androidx.databinding.BindingAdapter("setDisabled")
    @JvmStatic
    fun setDisabled(view: View, disabled: Boolean) {
        // The flag is inverted so that layouts can bind a "disabled" condition directly.
        view.isEnabled = !disabled
    }
}
