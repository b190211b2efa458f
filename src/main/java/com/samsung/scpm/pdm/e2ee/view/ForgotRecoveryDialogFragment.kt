/*
 * Backs the dialog shown when the user has no recovery code. It supplies the title, the message
 * and the OK action. When the dialog starts, it turns the learn-more part of the message into a
 * link to a support page and hides the soft keyboard. The OK action and the link each send a
 * dialog analytics event for the recovery-code verification screen.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.util.ErsUtil
import com.samsung.scpm.pdm.e2ee.util.LinkifyUtil
import com.samsung.scsp.error.Logger

class ForgotRecoveryDialogFragment : AbstractSimpleDialogFragment() {
    private val logger = Logger.get("ForgotRecoveryDialogFragment")

    override fun getListener() {
        logger.e("dismiss.")
        dismiss()
        AnalyticsLogger.sendDialogLog(AnalyticsConstants.Screen.VerifyTheRecoveryCode,
            AnalyticsConstants.SubScreen.ForgotRCode, AnalyticsConstants.DialogEvent.Ok)
    }

    /**
     * The \$ escapes keep %1$s and %2$s as literal markers in the text rather than Kotlin
     * templates, and the newline puts the link text on its own line.
     */
    override fun getMessage(): String = "${requireActivity().getString(R.string.if_you_dont_have_your_recovery_code)}\n" +
        "%1\$s${requireActivity().getString(R.string.learn_more)}%2\$s"

    override fun getTitle(): Int = R.string.dont_have_your_recovery_code_q

    override fun onStart() {
        super.onStart()
        logger.i("onStart")

        // Chosen each time the dialog starts, based on ErsUtil.isStg().
        val moreInfoUrl = if (ErsUtil.isStg()) "https://stg-support.example/#/info-e2ee"
        else "https://support.example/#/info-e2ee"
        // Either the dialog or its message view can be missing, in which case no link is set up.
        val textView = dialog?.findViewById<TextView>(android.R.id.message)
        textView?.let {
            // %1$s and %2$s in the message wrap the "learn more" link
            LinkifyUtil.setLinkifyText(it, getMessage()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(moreInfoUrl)))
                AnalyticsLogger.sendDialogLog(AnalyticsConstants.Screen.VerifyTheRecoveryCode,
                    AnalyticsConstants.SubScreen.ForgotRCode, AnalyticsConstants.DialogEvent.LearnMore)
            }
        }

        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).semForceHideSoftInput()
    }
}
