/*
 * Shows a recovery code split over a grid of text views and moves on to confirming it.
 * onCreateView reads the navigation arguments, and onViewCreated builds the grid. setupViewModel
 * observes the view model's result and requests a code only when none is held yet. Each result
 * either fills the grid or, on failure, closes the activity or opens the error screen. The
 * continue button passes a mapped argument and the group to the confirm screen.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.contract.E2eeResultCode
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.databinding.FragmentShowRecoveryCodeBinding
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel
import com.samsung.scsp.error.Logger
import java.util.ArrayList

class ShowRecoveryCodeFragment : BaseFragment() {
    private var _binding: FragmentShowRecoveryCodeBinding? = null
    private val fragmentBinding: FragmentShowRecoveryCodeBinding get() = _binding!!
    override val binding: ViewDataBinding get() = fragmentBinding

    private lateinit var viewModel: ShowRecoveryCodeViewModel
    private val logger = Logger.get("ShowRecoveryCodeFragment")

    /**
     * Holds ERROR and NONE until onCreateView copies in the navigation arguments.
     */
    private var showRecoveryCodeArg: ShowRecoveryCodeArg = ShowRecoveryCodeArg.ERROR
    private var group: Group = Group.NONE

    /**
     * Each inflated line layout must contain all seven ids, or the `!!` in initView throws.
     */
    private val textViewIdList: Array<Int> = arrayOf(
        R.id.recovery_code_text_view_0,
        R.id.recovery_code_text_view_1,
        R.id.recovery_code_text_view_2,
        R.id.recovery_code_text_view_3,
        R.id.recovery_code_text_view_4,
        R.id.recovery_code_text_view_5,
        R.id.recovery_code_text_view_6
    )
    /**
     * Filled line by line, so with four lines of seven, index 9 is the third view of the second
     * line and shows character 9 of the code.
     */
    private val recoveryCodeItemList: ArrayList<TextView> = arrayListOf()

    private fun initView() {
        fragmentBinding.recoveryCodeContainer.apply {
            // Clearing both keeps the list and the container in step when the view is rebuilt.
            // Otherwise the list would grow to 56 entries while only the newest 28 views were on
            // screen.
            removeAllViews()
            recoveryCodeItemList.clear()
        }
        for (i in 0 until 4) {
            val layoutRecoveryCodeLine = View.inflate(activity, R.layout.layout_recovery_code_text_view_line, null)
            textViewIdList.forEach { id ->
                recoveryCodeItemList.add(layoutRecoveryCodeLine.findViewById<TextView>(id)!!)
            }
            fragmentBinding.recoveryCodeContainer.addView(layoutRecoveryCodeLine)
        }
        fragmentBinding.bottomButtonContainer.bottomButton.setOnClickListener(::onContinueClick)

    }

    /**
     * ONLY_INITIAL_SETUP and RESET_RECOVERY_CODE keep their meaning. Any other value, ERROR
     * included, becomes INITIAL_SETUP.
     */
    private fun onContinueClick(@Suppress("UNUSED_PARAMETER") view: View) {
        logger.i("btnContinueShowRecoveryCode")
        navigate(ShowRecoveryCodeFragmentDirections.actionShowRecoveryCodeFragmentToConfirmRecoveryCodeFragment(
                when (showRecoveryCodeArg) {
                    ShowRecoveryCodeArg.ONLY_INITIAL_SETUP -> ConfirmRecoveryCodeArg.ONLY_INITIAL_SETUP
                    ShowRecoveryCodeArg.RESET_RECOVERY_CODE -> ConfirmRecoveryCodeArg.RESET_RECOVERY_CODE
                    else -> ConfirmRecoveryCodeArg.INITIAL_SETUP
                }, group
            )
        )
        AnalyticsLogger.sendLog(screen, AnalyticsConstants.Event.CopyRCode)
    }


    /**
     * Any rcode other than SUCCESS counts as a failure and returns before the grid is touched.
     */
    private fun onRecoveryCodeResult(result: ShowRecoveryCodeViewModel.RecoveryCodeResult) {
        val isSuccess = result.rcode == E2eeResultCode.SUCCESS
        logger.i("recovery code result: $isSuccess")
        if (!isSuccess) {
            logger.e("recovery code is invalid.")
            when (showRecoveryCodeArg) {
                ShowRecoveryCodeArg.ONLY_INITIAL_SETUP -> {
                    // For ONLY_INITIAL_SETUP the failure code goes to the activity-scoped view
                    // model, and then the whole activity closes instead of showing the error
                    // screen.
                    val mainActivityViewModel by activityViewModels<MainActivityViewModel>()
                    mainActivityViewModel.sendResultEvent(
                        2,
                        result.rcode,
                        "Fail to get recovery code"
                    )
                    requireActivity().finish()
                    return
                }
                else -> {
                    navigate(ShowRecoveryCodeFragmentDirections.actionShowRecoveryCodeFragmentToErrorFragment(result.rcode)
                    )
                    return
                }
            }

        }

        // A successful result needs a non-null code with at least one character per view, 28 in
        // all. A shorter string throws, and characters past the last view are not shown.
        val recoveryCode = result.recoveryCode!!
        recoveryCodeItemList.forEachIndexed { index, textView ->
            textView.text = recoveryCode[index].toString()
        }
    }

    override val screen: AnalyticsConstants.Screen
        get() = AnalyticsConstants.Screen.OnBoardingGenerateTheRecoveryCode

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-reads the top margin, which may resolve to a different dimension for the new
        // configuration.
        val paddingPx = resources.getDimension(R.dimen.title_layout_top_margin).toInt()
        fragmentBinding.titleViewLayout.titleViewLayout.setPadding(0, paddingPx, 0, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        logger.i("onCreateView")
        _binding = FragmentShowRecoveryCodeBinding.inflate(inflater, container, false)
        // The lazily created navArgs delegate is read once here, and its values are kept in fields
        // for the later callbacks.
        val args by navArgs<ShowRecoveryCodeFragmentArgs>()
        showRecoveryCodeArg = args.showRecoveryCodeArg
        group = args.group
        AnalyticsLogger.sendLog(screen)
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")
        initView()
    }

    override fun setupBinding() {
        fragmentBinding.viewmodel = viewModel
    }

    override fun setupViewModel() {
        logger.i("setupViewModel")
        // Scoped to this fragment, the view model outlives configuration changes, so the fetched
        // code stays with it.
        viewModel =
            ViewModelProvider(this, ShowRecoveryCodeViewModel.FACTORY.invoke()).get(
                ShowRecoveryCodeViewModel::class.java
            )
        // If a result is already held, it is delivered to onRecoveryCodeResult and fills the grid
        // again.
        viewModel.recoveryCodeLive.observe(this, ::onRecoveryCodeResult)

        // A new code is requested only when none is cached. getRecoveryCode gets whatever
        // showRecoveryCodeArg holds at this moment, which is ERROR if onCreateView has not run
        // yet.
        if (viewModel.recoveryCodeLive.value?.recoveryCode.isNullOrEmpty()) {
            viewModel.getRecoveryCode(showRecoveryCodeArg)
        }
    }
}
