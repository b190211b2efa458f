/*
 * Decides where the app goes on start by checking access once while creating its view. If access
 * is allowed, it navigates to the loading screen with LoadingArg.APP_START and Group.NONE;
 * otherwise it navigates to the error screen with a fixed error code. It shows no action bar,
 * reports the None analytics screen and sets up no view model.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.checker.AccessAllowChecker
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scpm.pdm.e2ee.databinding.FragmentStartEmptyBinding
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scsp.error.Logger

/**
 * Entry screen that routes to the loading screen or to the error screen,
 * depending on whether access is allowed.
 */
class StartEmptyFragment : BaseFragment() {

  private val logger: Logger = Logger.get("StartEmptyFragment")
  private var _binding: FragmentStartEmptyBinding? = null
  /**
   * Reading this throws NullPointerException if it happens before onCreateView assigns _binding.
   * The binding property exposes it to BaseFragment as a general ViewDataBinding.
   */
  private val fragmentBinding get() = _binding!!
  override val binding: ViewDataBinding
    get() = fragmentBinding
  override val screen: AnalyticsConstants.Screen
    get() = AnalyticsConstants.Screen.None
  override fun isSupportActionBar(): Boolean = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    logger.i("onCreateView")
    // The layout is inflated before navigating so that a root view exists to return, even though
    // navigate is called before this method hands that view back.
    _binding = FragmentStartEmptyBinding.inflate(inflater, container, false)
    if (AccessAllowChecker().isAccessAllowed()) {
      navigate(StartEmptyFragmentDirections.actionStartEmptyFragmentToLoadingFragment(
          LoadingArg.APP_START,
          Group.NONE
        )
      )
    } else {
      navigate(StartEmptyFragmentDirections.actionStartEmptyFragmentToErrorFragment(10000001)
      )
    }
    return fragmentBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    logger.i("onViewCreated")
  }

  override fun setupViewModel() {
    /* Do Nothing */
  }
}
