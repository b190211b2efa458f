/*
 * Intro screen of the recovery-code reset flow: it fills the shared layout with title, description
 * and button text, and logs a screen view. On a button tap it moves to the show-recovery-code
 * screen in reset mode and then logs the tap event.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scsp.error.Logger

class ResetRecoveryCodeIntroFragment : ResetRecoveryCodeFragment() {
    private val logger: Logger = Logger.get("ResetRecoveryCodeIntroFragment")

    override val screen: AnalyticsConstants.Screen
        get() = AnalyticsConstants.Screen.ResetRecoveryCode

    override val binding: ViewDataBinding
        get() = fragmentBinding

    /**
     * super.onViewCreated already calls setOnClickListener, so the button listener is attached
     * before the texts below are set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")

        fragmentBinding.titleViewLayout.setTitleText(getString(R.string.change_recovery_code))
        fragmentBinding.titleViewLayout.setDescriptionText(getString(R.string.your_recovery_code_lets_you))
        fragmentBinding.bottomButtonContainer.setButtonText(getString(R.string.change_recovery_code))

        // This logs the screen view once per view creation; the click below logs a separate event
        // for the same screen.
        AnalyticsLogger.sendLog(screen)
    }

    override fun setOnClickListener() {
        fragmentBinding.bottomButtonContainer.bottomButton.setOnClickListener {
            logger.i("click. btnReset")
            // RESET_RECOVERY_CODE is sent with Group.NONE.
            // ResetRecoveryCodeIntroFragmentDirections packs both into the Bundle the destination
            // receives.
            navigate(ResetRecoveryCodeIntroFragmentDirections.actionResetRecoveryCodeIntroFragmentToShowRecoveryCodeFragment(ShowRecoveryCodeArg.RESET_RECOVERY_CODE, Group.NONE))
            AnalyticsLogger.sendLog(screen, AnalyticsConstants.Event.ResetRCode_204)
        }
    }
}
