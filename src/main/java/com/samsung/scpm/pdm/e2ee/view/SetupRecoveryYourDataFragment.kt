/*
 * Shows the onboarding step that asks the user to generate a recovery code before their data is
 * encrypted, filling in the screen through the hooks it overrides from ResetRecoveryCodeFragment.
 * setupViewModel must run before onViewCreated, because onViewCreated calls viewModel.setup() on a
 * lateinit field that throws if it was never assigned. The bottom button moves to the
 * show-recovery-code screen, passing along the group this fragment was opened with. Both the
 * screen view and the button click are logged to analytics under the same screen constant.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scpm.pdm.e2ee.viewmodel.SetupRecoveryYourDataViewModel
import com.samsung.scsp.error.Logger

class SetupRecoveryYourDataFragment : ResetRecoveryCodeFragment() {
    private val logger: Logger = Logger.get("SetupRecoveryYourDataFragment")
    /**
     * Used for both the screen-view log in onViewCreated and the GenerateRCode click event, so
     * changing it moves both.
     */
    override val screen: AnalyticsConstants.Screen
        get() = AnalyticsConstants.Screen.OnBoardingRecoveryCodeSetupRequired

    private lateinit var viewModel: SetupRecoveryYourDataViewModel

    override fun setupViewModel() {
        // Uses the view model's own factory, scoped to this fragment, so the instance survives
        // configuration changes of this screen only.
        viewModel = ViewModelProvider(
            this,
            SetupRecoveryYourDataViewModel.FACTORY()
        )[SetupRecoveryYourDataViewModel::class.java]
    }

    override fun setOnClickListener() {
        fragmentBinding.bottomButtonContainer.apply {
            bottomButton.setOnClickListener {
                logger.i("click. btnReset")
                // Navigation arguments are resolved lazily on each click
                val navArgs by navArgs<SetupRecoveryYourDataFragmentArgs>()
                // Marks the next screen as initial setup and forwards the group read from this
                // fragment's arguments, so reaching this screen without a group fails here on
                // click.
                this@SetupRecoveryYourDataFragment.navigate(
                    SetupRecoveryYourDataFragmentDirections.actionSetupRecoveryYourDataFragmentToShowRecoveryCodeFragment(
                        ShowRecoveryCodeArg.INITIAL_SETUP, navArgs.group
                    )
                )
                // Logged only after the navigate call returns, so a throwing navigation sends no
                // click event.
                AnalyticsLogger.sendLog(screen, AnalyticsConstants.Event.GenerateRCode)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the base class can prepare fragmentBinding before the title and
        // button are set below.
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")
        viewModel.setup()

        fragmentBinding.titleViewLayout.run {
            setTitleText(getString(R.string.generate_a_recovery_code_and_keep_it_safe))
            setDescriptionText(getString(R.string.before_encrypting_your_data))
        }

        fragmentBinding.bottomButtonContainer.setButtonText(getString(R.string.generate_recovery_code))

        // Sends the screen-view log with no event, separate from the click event sent by the
        // button.
        AnalyticsLogger.sendLog(screen)
    }
}
