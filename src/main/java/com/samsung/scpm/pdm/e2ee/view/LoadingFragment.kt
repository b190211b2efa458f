/*
 * Shows a loading screen while LoadingViewModel resolves the protection state, then routes the
 * user by the LoadingArg it was opened with. onCreateView reads loadingArg and group from the
 * navigation arguments. setupViewModel builds the view model from them and, after a one-second
 * hold, starts the observer that matches loadingArg. Each observer turns a LiveData result into a
 * navigation, a new start destination, or finishing the activity. A failed device-integrity check
 * cancels the pending hold and detaches the main observers; the lateinit fields must be set before
 * setupViewModel, setupBinding or dispatchBackPressed run.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.app.Activity.RESULT_OK
import android.app.PendingIntent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.os.HandlerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pam.kps.ServiceStateEvent
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.contract.E2eeResultCode
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.contract.arg.EVSetupArg
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import com.samsung.scpm.pdm.e2ee.databinding.FragmentLoadingBinding
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scpm.pdm.e2ee.viewmodel.LoadingViewModel
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scsp.common.UtilityFactory
import com.samsung.scsp.error.Logger

class LoadingFragment : BaseFragment() {
    private val logger = Logger.get("LoadingFragment")
    private val eVLogger = Logger.get("EV::LoadingFragment")

    private lateinit var viewModel: LoadingViewModel

    private var _binding: FragmentLoadingBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    override val binding get() = _binding!!

    private lateinit var loadingArg: LoadingArg
    private lateinit var group: Group
    /**
     * Defaults to 1 and is replaced from the navigation arguments only for
     * DEEPLINK_RECOVERY_RECOVER.
     */
    private var retryCount = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        logger.i("onCreateView")

        _binding = FragmentLoadingBinding.inflate(inflater, container, false)

        val navArgs by navArgs<LoadingFragmentArgs>()
        loadingArg = navArgs.loadingArg
        group = navArgs.group
        if(loadingArg == LoadingArg.DEEPLINK_RECOVERY_RECOVER) { retryCount = navArgs.retryCount }
        logger.d { "onCreateView: input: ${navArgs.retryCount} result: $retryCount" }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated.")

        dispatchBackPressed()
    }

    override fun setupBinding() {
        // viewModel is lateinit, so setupViewModel must have run before this or the access throws.
        binding.viewmodel = viewModel
    }

    override val screen = AnalyticsConstants.Screen.None

    override fun setupViewModel() {
        // The factory receives loadingArg and group, so onCreateView must already have filled both
        // fields.
        viewModel = ViewModelProvider(this, LoadingViewModel.FACTORY.invoke(loadingArg, group)).get(LoadingViewModel::class.java)

        logger.i("loadingArg: ${loadingArg.name}")

        val handler = Handler(Looper.getMainLooper())
        // The task is posted with MIN_HOLDING_TIME_TOKEN so the integrity observer below can
        // cancel it by the same token before it runs.
        HandlerCompat.postDelayed(handler, {
            when (loadingArg) {
                LoadingArg.APP_START, LoadingArg.DEEPLINK_RECOVERY_RECOVER, LoadingArg.DEEPLINK_RECOVERY_RESET,
                LoadingArg.TURNING_ON, LoadingArg.TURNING_OFF, LoadingArg.TURNING_ON_AFTER_INIT,
                LoadingArg.DEEPLINK_TURNING_ON, LoadingArg.DEEPLINK_TURNING_OFF -> {
                    observingStatesLive()
                }
                LoadingArg.RESETTING_RECOVERY_CODE -> {
                    observingResetRecoveryCodeLive()
                }
                LoadingArg.DEEPLINK_EV_REGISTER -> {
                    // Escrow-vault registration skips state observation and routes at once.
                    registerEscrowVault()
                }
                else -> logger.e("Error. Wrong loadingArg: $loadingArg")
            }
        }, MIN_HOLDING_TIME_TOKEN, MIN_HOLDING_TIME)

        val vm: MainActivityViewModel by activityViewModels()
        // Observes with the fragment as owner, so a false result can stop the load at any time
        // until the fragment is destroyed.
        vm.deviceIntegrityLive.observe(this) { passed: Boolean ->
            // Cancel the pending load and stop observing when the integrity check did not pass
            if (!passed) {
                logger.e("Remove observing")
                handler.removeCallbacksAndMessages(MIN_HOLDING_TIME_TOKEN)
                // Only statesLive and resetRecoveryCodeLive are detached here; the escrow-vault
                // LiveData keep their observers.
                removeObservers()
            }
        }
    }

    private fun registerEscrowVault() {
        if (UtilityFactory.get().networkConnected.get()) {
            navigate(LoadingFragmentDirections.actionLoadingFragmentToEVSetupFragment(EVSetupArg.ONLY_INITIAL_SETUP))
        } else {
            // Offline, the user goes to the error screen with this fixed code instead of to setup.
            navigate(LoadingFragmentDirections.actionLoadingFragmentToErrorFragment(60000001))
        }
    }

    private fun observingStatesLive() {
        // Groups absent from the map become State.UNKNOWN; a map holding only BACKUP yields
        // MainArg(that state, UNKNOWN).
        viewModel.statesLive.observe(this) { states ->
            val mainArg = MainArg(states[Group.BACKUP] ?: State.UNKNOWN, states[Group.SYNC] ?: State.UNKNOWN)
            logger.i("observingStatesLive: $mainArg")

            if (states.containsValue(State.ERROR)) {
                // The error code is read from the first entry of the map in the error state.
                val errorEntry = states.entries.firstOrNull { it.value == State.ERROR }
                if (errorEntry != null) {
                    handleStateError(mainArg, errorEntry.value.errorCode)
                    // Returning here skips the loadingArg routing below, so an error always wins
                    // over normal navigation.
                    return@observe
                }
            }

            eVLogger.i("observingStatesLive: loadingArg: $loadingArg")
            when (loadingArg) {
                LoadingArg.DEEPLINK_RECOVERY_RECOVER -> {
                    // The reply PendingIntent is optional; if it is missing or send throws, the
                    // activity still reports RESULT_OK and finishes.
                    val pendingIntent: PendingIntent? = requireActivity().intent?.getParcelableExtra("extras_reply_pending_intent")
                    try {
                        pendingIntent?.send()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    requireActivity().setResult(RESULT_OK)
                    requireActivity().finish()
                }
                LoadingArg.DEEPLINK_RECOVERY_RESET -> {
                    setStartDestination(R.id.ResetRecoveryCodeIntroFragment)
                }
                LoadingArg.TURNING_ON, LoadingArg.TURNING_ON_AFTER_INIT -> {
                    // Turning on needs an escrow-vault support check before the destination can be
                    // chosen.
                    navigateWhenTurningOn(mainArg, loadingArg)
                }
                LoadingArg.DEEPLINK_TURNING_ON, LoadingArg.DEEPLINK_TURNING_OFF -> {
                    requireActivity().setResult(RESULT_OK)
                    requireActivity().finish()
                }
                else -> {
                    // APP_START and any other value reach the main screen with the collected
                    // states.
                    setMainFragmentToStartDestination(mainArg)
                }
            }
        }
    }

    private fun navigateWhenTurningOn(mainArg: MainArg, loadingArg: LoadingArg) {
        // The observer is attached before the check is triggered on the next line. On success,
        // TURNING_ON goes on to the fabric-key comparison and TURNING_ON_AFTER_INIT goes straight
        // to escrow-vault setup. On failure, the user lands on the main screen.
        viewModel.isSupportEscrowVaultResultLive.observe(viewLifecycleOwner) { event: ServiceStateEvent ->
            if (event.success) {
                when (loadingArg) {
                    LoadingArg.TURNING_ON -> checkIfEvAndKpsHaveFabricKey(mainArg)
                    else -> navigate(LoadingFragmentDirections.actionLoadingFragmentToEVSetupFragment(EVSetupArg.NORMAL))
                }
            } else {
                setMainFragmentToStartDestination(mainArg)
            }
        }
        viewModel.checkIfSupportEscrowVault()
    }

    private fun checkIfEvAndKpsHaveFabricKey(mainArg: MainArg) {
        // A successful comparison means nothing needs setting up, so the user goes to the main
        // screen; otherwise escrow-vault setup runs in NORMAL mode.
        viewModel.escrowVaultExistResultLive.observe(viewLifecycleOwner) { event: ServiceStateEvent ->
            if (event.success) {
                setMainFragmentToStartDestination(mainArg)
            } else {
                navigate(LoadingFragmentDirections.actionLoadingFragmentToEVSetupFragment(EVSetupArg.NORMAL))
            }
        }
        viewModel.checkIfEvAndKpsHaveSameFabricKey()
    }


    private fun handleStateError(mainArg: MainArg, errorCode: Int) {
        logger.i("handleStateError: $mainArg")
        when (errorCode) {
            40305001 -> {
                // Only a SYNC deeplink turn-on goes to the recovery setup screen; every other
                // caller with this code lands on the main screen.
                if(loadingArg == LoadingArg.DEEPLINK_TURNING_ON && group == Group.SYNC) {
                    navigate(LoadingFragmentDirections.actionLoadingFragmentToSetupToRecoveryYourDataFragment(Group.SYNC))
                } else {
                    setMainFragmentToStartDestination(mainArg)
                }
            }
            40805002, 40800000 -> {
                moveConfirmRecoveryCode(loadingArg, group)
            }
            70005002,
            70005003,
            70005006,
            70005007 -> navigate(LoadingFragmentDirections.actionLoadingFragmentToErrorFragment(errorCode, group))

            70005005 -> {
                Toast.makeText(activity, requireActivity().getText(R.string.cant_use_enhanced_data_protection_because_of_your_account), Toast.LENGTH_LONG).show()
                // The whole task is finished 100 ms after the toast is posted.
                Handler(Looper.getMainLooper()).postDelayed({
                    requireActivity().finishAffinity()
                }, 100L)
            }
            70005100 -> {
                navigate(LoadingFragmentDirections.actionLoadingFragmentToConfirmRecoveryCodeFragment(
                    ConfirmRecoveryCodeArg.RECOVER_RECOVERY_AND_TURN_ON, group))
            }
            else -> {
                // For APP_START, any server-side code is shown as 70005001 rather than the raw
                // code; other callers see the code they received.
                if(loadingArg == LoadingArg.APP_START && E2eeResultCode.isServerError(errorCode)){
                    navigate(LoadingFragmentDirections.actionLoadingFragmentToErrorFragment(70005001))
                } else {
                    navigate(LoadingFragmentDirections.actionLoadingFragmentToErrorFragment(errorCode))
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same name, and callers pass those fields.
     */
    private fun moveConfirmRecoveryCode(loadingArg: LoadingArg, group: Group){
        if(loadingArg == LoadingArg.DEEPLINK_RECOVERY_RECOVER) {
            // The bundle keys must match the argument names the destination declares, since no
            // generated directions are used here.
            val bundle = Bundle().apply {
                putSerializable("confirmRecoveryCodeArg", ConfirmRecoveryCodeArg.DEEPLINK_RECOVER_RECOVERY)
                putSerializable("group", group)
            }
            setStartDestination(R.id.ConfirmRecoveryCodeFragment, bundle)
        } else {
            navigate(LoadingFragmentDirections.actionLoadingFragmentToConfirmRecoveryCodeFragment(
                when(loadingArg) {
                    // Turn-on flows ask for the code and then turn protection on; every other
                    // caller only recovers.
                    LoadingArg.TURNING_ON, LoadingArg.DEEPLINK_TURNING_ON -> ConfirmRecoveryCodeArg.RECOVER_RECOVERY_AND_TURN_ON
                    else -> ConfirmRecoveryCodeArg.RECOVER_RECOVERY },
                group
            ))
        }
    }

    private fun observingResetRecoveryCodeLive(){
        viewModel.resetRecoveryCodeLive.observe(this) {
            // 20000000 is the only value treated as success; all others go to the error screen.
            if (it.errorCode == 20000000) {
                logger.i("observingResetRecoveryCodeLive: success")
                // A success with null states still navigates, using UNKNOWN for both groups.
                val mainArg = it.states?.let { states ->
                    MainArg(states[Group.BACKUP] ?: State.UNKNOWN, states[Group.SYNC] ?: State.UNKNOWN)
                } ?: MainArg(State.UNKNOWN, State.UNKNOWN)

                navigate(
                    LoadingFragmentDirections.actionLoadingFragmentToRecoveryCodeResetOkFragment(mainArg)
                )
            } else {
                logger.e("observingResetRecoveryCodeLive: error")
                if (E2eeResultCode.isServerError(it.errorCode)) {
                    // Server-side codes are shown as 70005004; any other code is passed through
                    // unchanged.
                    navigate(LoadingFragmentDirections.actionLoadingFragmentToErrorFragment(70005004))
                } else {
                    navigate(LoadingFragmentDirections.actionLoadingFragmentToErrorFragment(it.errorCode))
                }
            }
        }
    }

    override fun dispatchBackPressed() {
        when(loadingArg) {
            // For these launches, back closes the activity.
            LoadingArg.APP_START, LoadingArg.DEEPLINK_RECOVERY_RECOVER, LoadingArg.DEEPLINK_RECOVERY_RESET -> {
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    logger.i("dispatchBackPressed. $loadingArg")
                    requireActivity().finish()
                }
            }
            LoadingArg.TURNING_ON -> {
                // During turn-on, back leaves loading for the main screen with both states
                // UNKNOWN.
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    logger.i("dispatchBackPressed. $loadingArg")

                    setMainFragmentToStartDestination(MainArg(State.UNKNOWN, State.UNKNOWN))
                }
            }
            else -> {}
        }
    }

    private fun removeObservers(){
        // Observers registered with this fragment as owner are removed, which stops these results
        // from navigating.
        viewModel.statesLive.removeObservers(this)
        viewModel.resetRecoveryCodeLive.removeObservers(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dimension is in pixels and is truncated to Int before being applied as top padding.
        binding.titleViewLayout.setPadding(0, resources.getDimension(R.dimen.title_layout_top_margin).toInt(), 0, 0)
    }

    companion object {
        /**
         * Int token handed to postDelayed and to removeCallbacksAndMessages.
         */
        private const val MIN_HOLDING_TIME_TOKEN = 0
        /**
         * Minimum time the loading screen stays up before any observer starts.
         */
        private const val MIN_HOLDING_TIME = 1000L // 1 second
    }
}
