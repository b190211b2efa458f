/*
 * Shows a full-screen error message chosen from the integer errorCode and Group passed as
 * navigation arguments, and closes the activity when the user presses OK or back. onCreateView
 * copies the arguments into fields. onViewCreated then maps errorCode to a title and description
 * string and to the analytics Screen held in saLoggingScreen, which the screen getter exposes. One
 * screen-view log is sent when the view is created, and sendSALog sends one event log, chosen from
 * that same Screen, when finishActivity runs. When a region policy is enabled, it replaces the
 * title and description that errorCode picked.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants.Event
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants.Screen
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.checker.AccessAllowChecker
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.databinding.FragmentErrorBinding
import com.samsung.scpm.pdm.e2ee.viewmodel.ErrorViewModel
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scsp.error.Logger
import scpm.core.RegionPolicy

class ErrorFragment : BaseFragment() {

    /**
     * Set in onCreateView, so reading binding before then fails on the !! check.
     */
    private var _binding: FragmentErrorBinding? = null
    private val logger: Logger = Logger.get("ErrorFragment")

    override val binding: FragmentErrorBinding
        get() = _binding!!

    private var errorCode = 0
    private var group: Group = Group.NONE

    private var viewModel: ErrorViewModel? = null
    /**
     * onViewCreated resets this to E2eeUnknownError and then sets it per errorCode, so this
     * initial value is only seen if screen is read before then.
     */
    private var saLoggingScreen: Screen = Screen.E2eeServerErrorLoadEdp


    private fun checkAppLaunchedViaDeeplink() {
        // Activity-scoped view model, so deeplinkPath is the value held for the hosting activity;
        // this local hides the viewModel field.
        val viewModel: MainActivityViewModel by activityViewModels()
        // Only the two recovery paths get special handling; any other path just calls finish() on
        // this activity rather than finishAffinity.
        when (viewModel.deeplinkPath) {
            "/e2ee/recovery/reset" -> {
                logger.i("checkAppLaunchedViaDeeplink. RESULT_OK. Deeplink finish.")
                requireActivity().setResult(0)
                requireActivity().finish()
            }
            "/e2ee/recovery" -> {
                logger.i("checkDigitalLegacyDeeplink. Verify Failed. Deeplink finish.")
                // Reports a failed verification result to the view model with fixed values before
                // the activity finishes.
                viewModel.sendResultEvent(
                    2,
                    80000000,
                    "Fail to verify recovery code"
                )
                requireActivity().finish()
            }
            else -> requireActivity().finish()
        }
    }

    private fun finishActivity() {
        logger.i("finishActivity")
        // Only code 10000001 goes through the deeplink handling; every other code calls
        // finishAffinity, which also finishes activities below this one in the task that share its
        // affinity.
        when (errorCode) {
            10000001 -> {
                checkAppLaunchedViaDeeplink()
            }
            else -> requireActivity().finishAffinity()
        }
        // Runs after finish() or finishAffinity() has been requested; those calls do not end this
        // method, so the event log is still sent.
        sendSALog()
    }

    override fun dispatchBackPressed() {
        // Passing the fragment as the lifecycle owner ties the callback to this fragment's
        // lifecycle, and back then takes the same finishActivity path as the OK button.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
    }

    @StringRes
    private fun getTitleWhenCouldNotTurnOff(defaultTitle: Int): Int {
        return when (group) {
            Group.BACKUP -> R.string.couldnt_turn_off_encrypt_backup_data
            Group.SYNC -> R.string.couldnt_turn_off_encrypt_synced_data
            else -> defaultTitle
        }
    }

    @StringRes
    private fun getTitleWhenCouldNotTurnOn(defaultTitle: Int): Int {
        return when (group) {
            Group.BACKUP -> R.string.couldnt_turn_on_encrypt_backup_data
            Group.SYNC -> R.string.couldnt_turn_on_encrypt_synced_data
            else -> defaultTitle
        }
    }

    private fun sendSALog() {
        // Maps the Screen picked in onViewCreated to its event, with E2eeUnknownError sending
        // EDPErrUnknown; any other Screen sends nothing.
        when(screen) {
            Screen.E2eeServerErrorLoadEdp -> {
                AnalyticsLogger.sendLog(screen, Event.EDPErrCouldntSettings)
            }
            Screen.E2eeServerErrorOn-> {
                AnalyticsLogger.sendLog(screen, Event.EDPErrCouldntTurnOn)
            }
            Screen.E2eeServerErrorOff -> {
                AnalyticsLogger.sendLog(screen, Event.EDPErrCouldntTurnOff)
            }
            Screen.E2eeServerErrorResetRecoveryCode -> {
                AnalyticsLogger.sendLog(screen, Event.EDPErrCouldntResetRCode)
            }
            Screen.E2eeNetworkErrorNoNetwork -> {
                AnalyticsLogger.sendLog(screen, Event.EDPErrNoNetwork)
            }
            Screen.E2eeUnknownError -> {
                AnalyticsLogger.sendLog(screen, Event.EDPErrUnknown)
            }
            else -> {}
        }
    }

    override val screen: Screen get() = saLoggingScreen

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resources already reflect the new configuration here, so the top padding is read again
        // from a dimension resource that can differ per configuration.
        binding.titleViewLayout.titleViewLayout
            .setPadding(0, resources.getDimension(R.dimen.title_layout_top_margin).toInt(), 0, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentErrorBinding.inflate(inflater, container, false)
        // The arguments are read here because onViewCreated relies on errorCode and group already
        // being set.
        val args: ErrorFragmentArgs by navArgs()
        errorCode = args.errorCode
        group  =args.group
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated: $errorCode")
        var title: Int = R.string.something_went_wrong
        var description: Int = R.string.this_is_a_temporary_problem_try_again
        // Reset so that codes with no Screen of their own below, such as 10000001, 70005006,
        // 70005007 and 90005001, log as E2eeUnknownError.
        saLoggingScreen = Screen.E2eeUnknownError
        when (errorCode) {
            10000001 -> {
                title = R.string.assess_blocked_title
                description = R.string.assess_blocked_description
                // Only this case fills remainTimeTextview, using a message from a new
                // AccessAllowChecker.
                binding.remainTimeTextview.setText(AccessAllowChecker().getRemainTimeMessage())
            }
            60000001 -> {
                title = R.string.no_network_connection
                description = R.string.connect_to_a_wifi_or_mobile_network_and_try_again
                saLoggingScreen = Screen.E2eeNetworkErrorNoNetwork
            }
            70005001 -> {
                title = R.string.couldnt_load_settings
                description = R.string.the_enhanced_data_protection_service_didnt_respond_try_again
                saLoggingScreen = Screen.E2eeServerErrorLoadEdp
            }
            70005002 -> {
                logger.i("onViewCreated: COULD_NOT_TURN_ON: $group")
                title = getTitleWhenCouldNotTurnOn(title)
                description = R.string.the_enhanced_data_protection_service_didnt_respond_try_again
                saLoggingScreen = Screen.E2eeServerErrorOn
            }
            70005003 -> {
                logger.i("onViewCreated: COULD_NOT_TURN_OFF: $group")
                title = getTitleWhenCouldNotTurnOff(title)
                description = R.string.the_enhanced_data_protection_service_didnt_respond_try_again
                saLoggingScreen = Screen.E2eeServerErrorOff
            }
            70005004 -> {
                title = R.string.couldnt_change_recovery_code
                description = R.string.the_enhanced_data_protection_service_didnt_respond_try_again
                saLoggingScreen = Screen.E2eeServerErrorResetRecoveryCode
            }
            70005006 -> {
                logger.i("onViewCreated: COULD_NOT_TURN_ON_TEMPORARILY_EDP_UNAVAILABLE: $group")
                title = getTitleWhenCouldNotTurnOn(title)
                description = R.string.something_went_wrong_try_again_later
            }
            70005007 -> {
                logger.i("onViewCreated: COULD_NOT_TURN_OFF_TEMPORARILY_EDP_UNAVAILABLE: $group")
                title = getTitleWhenCouldNotTurnOff(title)
                description = R.string.something_went_wrong_try_again_later
            }
            90005001 -> {
                title = R.string.knox_matrix_isnt_responding
                description = R.string.if_this_problem_continues_contact_us_through_samsung_members_for_support
            }
            else -> {}
        }
        // Sent before the region policy check, so the logged screen follows errorCode even when
        // the shown text is replaced below.
        AnalyticsLogger.sendLog(screen)
        // When the policy is enabled, the title and description chosen above are discarded for
        // every errorCode.
        if (RegionPolicy.isPolicyEnabled()) {
            title = R.string.something_went_wrong
            description = R.string.cant_use_this_app_with_a_samsung_account_for_business
        }
        binding.titleViewLayout.setTitleText(getString(title))
        binding.titleViewLayout.setDescriptionText(getString(description))
        // For example, 70005002 with Group.BACKUP shows couldnt_turn_on_encrypt_backup_data and
        // sets screen E2eeServerErrorOn; clicking OK calls finishAffinity and then logs
        // EDPErrCouldntTurnOn. With Group.NONE the title stays something_went_wrong.
        binding.bottomButtonContainer.bottomButton.setOnClickListener {
            logger.i("click OK button")
            finishActivity()
        }
    }

    override fun setupViewModel() {
        // The factory builds an ErrorViewModel scoped to this fragment, unlike the activity-scoped
        // MainActivityViewModel used for deeplinks.
        viewModel = ViewModelProvider(this, ErrorViewModel.FACTORY()).get(ErrorViewModel::class.java)
    }
}
