/*
 * Shows the confirmation screen after the recovery code has been reset. It sets the title and
 * button text, blocks the back button and logs the screen view. On OK it does one of two things.
 * If the activity was opened through the reset deeplink, it finishes with RESULT_OK. Otherwise it
 * navigates to the main fragment and hands back the MainArg it received. stateArg is filled in
 * onViewCreated and read only by the click handler, so the handler relies on onViewCreated having
 * run first.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scsp.error.Logger

class ResetRecoveryCodeOkFragment : ResetRecoveryCodeFragment() {

    private val logger = Logger.get("RecoveryCodeResetOkFragment")
    /**
     * Holds the MainArg received on arrival so it can be passed unchanged to the main fragment.
     */
    private lateinit var stateArg: MainArg

    override val screen: AnalyticsConstants.Screen
        get() = AnalyticsConstants.Screen.ResetRecoveryKeyComplete

    override fun setOnClickListener() {
        fragmentBinding.bottomButtonContainer.bottomButton.apply {
            setOnClickListener {
                logger.i("btnResetOk.")
                // The view model is scoped to the activity, so deeplinkPath is the value stored
                // there by whoever started the flow, not something local to this fragment.
                val mainViewModel: MainActivityViewModel by activityViewModels()

                // Only this exact path ends the activity; any other value, including null, takes
                // the in-app navigation branch.
                if (mainViewModel.deeplinkPath == "/e2ee/recovery/reset") {
                    logger.i("setOnClickListener. RESULT_OK. Deeplink finish.")
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()

                } else {
                    this@ResetRecoveryCodeOkFragment.findNavController().navigate(
                        ResetRecoveryCodeOkFragmentDirections.actionResetRecoveryCodeOkFragmentToMainFragment(
                            stateArg
                        )
                    )
                }
                // The completion event is sent after either branch has run.
                AnalyticsLogger.sendLog(screen, AnalyticsConstants.Event.ResetRCodeDone)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")
        fragmentBinding.titleViewLayout.setTitleText(getString(R.string.recovery_code_successfully_changed))
        fragmentBinding.bottomButtonContainer.setButtonText(getString(R.string.ok))
        // Reads the argument through MainFragmentArgs under the "mainArg" key.
        val mainFragmentArgs by navArgs<MainFragmentArgs>()
        stateArg = mainFragmentArgs.mainArg
        dispatchBackPressed()
        AnalyticsLogger.sendLog(screen)
    }

    override fun dispatchBackPressed() {
        // Consumes back presses without navigating back.
        val onBackPressed: () -> Unit = {}
        // Passing the fragment as lifecycle owner means the callback stays active only while this
        // fragment's lifecycle allows and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) { onBackPressed() }
    }
}
