/*
 * Shows the first-time recovery code setup screen by reusing the reset screen from its parent with
 * setup titles, description and button text. viewModel is lateinit, so setupViewModel must have
 * run before onViewCreated reaches setup(), or that access throws. Pressing the bottom button
 * moves to the recovery code display in initial-setup mode, passing on the group this screen
 * received as a navigation argument. Pressing back reports a cancel result through the activity's
 * view model and closes the activity.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scpm.pdm.e2ee.viewmodel.SetupRecoveryYourDataViewModel
import com.samsung.scsp.error.Logger

class StartSetupRecoveryCodeFragment : ResetRecoveryCodeFragment() {

    private lateinit var viewModel: SetupRecoveryYourDataViewModel
    private val logger = Logger.get("SetupRecoveryYourDataFragment")

    override fun setupViewModel() {
        // Scoped to this fragment as owner, so the instance lives as long as the fragment and is
        // created through the class's own factory.
        viewModel = ViewModelProvider(
            this@StartSetupRecoveryCodeFragment,
            SetupRecoveryYourDataViewModel.FACTORY.invoke()
        )[SetupRecoveryYourDataViewModel::class.java]
    }

    override fun dispatchBackPressed() {
        // With the fragment as lifecycle owner, the callback is active only while the fragment is
        // at least started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this@StartSetupRecoveryCodeFragment) {
            logger.e("dispatchBackPressed. fail to init EDP for Digital legacy")
            val mainActivityViewModel: MainActivityViewModel by activityViewModels()
            // The result goes through the view model shared with the activity, and finishing the
            // activity ends the whole flow instead of returning to an earlier screen.
            mainActivityViewModel.sendResultEvent(2, 70000004, "user cancel")
            requireActivity().finish()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")
        viewModel.setup()

        fragmentBinding.titleViewLayout.setTitleText(getString(R.string.setup_your_recovery_code_title))
        fragmentBinding.titleViewLayout.setDescriptionText(getString(R.string.setup_your_recovery_code_description))
        fragmentBinding.bottomButtonContainer.setButtonText(getString(R.string.setup_your_recovery_code_button))

        dispatchBackPressed()

        AnalyticsLogger.sendLog(screen)
    }

    override fun setOnClickListener() {
        fragmentBinding.bottomButtonContainer.bottomButton.setOnClickListener {
            logger.i("click. btnReset")

            // navArgs is a lazy delegate, so the arguments are read from the fragment only when
            // the button is pressed.
            val args: StartSetupRecoveryCodeFragmentArgs by navArgs()
            navigate(StartSetupRecoveryCodeFragmentDirections.actionStartSetupRecoveryCodeFragmentToShowRecoveryCodeFragment(ShowRecoveryCodeArg.ONLY_INITIAL_SETUP, args.group))

            AnalyticsLogger.sendLog(screen, AnalyticsConstants.Event.GenerateRCode)

        }
    }

    /**
     * Used for both the view log sent in onViewCreated and the GenerateRCode event sent on click.
     */
    override val screen: AnalyticsConstants.Screen
        get() = AnalyticsConstants.Screen.OnBoardingRecoveryCodeSetupRequired

}
