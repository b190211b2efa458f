/*
 * Shows the escrow vault setup screen and handles its one choice. The OK button asks
 * EVSetupViewModel to register the credential and shows a progress dialog. The LiveData result
 * hides the dialog and then either moves on or shows a toast. Cancel, back and success all end in
 * goNext, whose target depends on the EVSetupArg read from the navigation arguments in
 * onCreateView.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.contract.arg.EVSetupArg
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import com.samsung.scpm.pdm.e2ee.databinding.FragmentEvSetupBinding
import com.samsung.scpm.pdm.e2ee.viewmodel.EVSetupViewModel
import com.samsung.scsp.error.Logger

class EVSetupFragment : BaseFragment() {
    private val logger: Logger = Logger.get("EV::EVSetupFragment")
    private var _binding: FragmentEvSetupBinding? = null
    /**
     * Throws if read before onCreateView has set _binding, so every binding access here assumes a
     * created view.
     */
    override val binding: FragmentEvSetupBinding get() = _binding!!
    private lateinit var viewModel: EVSetupViewModel
    private lateinit var eVSetupArg: EVSetupArg
    private var saLoggingScreen = AnalyticsConstants.Screen.E2eeServerErrorLoadEdp

    override val screen: AnalyticsConstants.Screen get() = saLoggingScreen

    /**
     * The top padding is read from the dimension resource again on each configuration change,
     * because its value can differ per configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.titleViewLayout.titleViewLayout.setPadding(
            0,
            resources.getDimension(R.dimen.title_layout_top_margin).toInt(), 0, 0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentEvSetupBinding.inflate(inflater, container, false)
        // The delegate reads the "eVSetupArg" entry that ConfirmRecoveryCodeFragmentDirections put
        // into the arguments Bundle.
        val args: EVSetupFragmentArgs by navArgs()
        eVSetupArg = args.eVSetupArg
        binding.titleViewLayout.setTitleText(getString(R.string.ev_setup_title))
        binding.titleViewLayout.setDescriptionText(getString(R.string.ev_setup_description))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.okButton.setOnClickListener {
            logger.i("click okButton")
            // viewModel is lateinit, so setupViewModel must have run before this click.
            viewModel.registerEscrowVaultCredential("edpMainOn")
            showProgressDialog(true)
        }
        binding.cancelButton.setOnClickListener {
            logger.i("click cancelButton")
            goNext()
        }
    }

    override fun dispatchBackPressed() {
        val onBackPressed = { goNext() }
        // Registering with the fragment as lifecycle owner ties the callback to the fragment, and
        // while it is enabled it replaces the default back handling with goNext.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            onBackPressed()
        }
    }

    private fun goNext() {
        // ONLY_INITIAL_SETUP closes the whole activity. Any other value resets the main screen as
        // the start destination, with both states UNKNOWN.
        if (eVSetupArg == EVSetupArg.ONLY_INITIAL_SETUP) {
            requireActivity().finish()
        } else {
            setMainFragmentToStartDestination(MainArg(State.UNKNOWN, State.UNKNOWN))
        }
    }

    override fun setupViewModel() {
        viewModel = ViewModelProvider(this, EVSetupViewModel.FACTORY()).get(EVSetupViewModel::class.java)
        // Observing with viewLifecycleOwner requires the view to exist when this runs.
        viewModel.escrowVaultRegisterResultLive.observe(this.viewLifecycleOwner) { result ->
            showProgressDialog(false)
            when {
                result.success -> goNext()
                // A failure with code 102 or 106 only dismisses the dialog and stays on the
                // screen. A failure with code 500, for example, also shows the try-again toast.
                result.errorCode != 102 && result.errorCode != 106 ->
                    showToast(getString(R.string.something_went_wrong_try_again_later))
            }
        }
    }

}
