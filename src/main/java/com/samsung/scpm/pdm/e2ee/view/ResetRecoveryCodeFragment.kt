/*
 * Shared base for the recovery-code reset screens: it inflates one layout and exposes it through
 * fragmentBinding. onViewCreated then hands click wiring to each subclass through
 * setOnClickListener, after the base setup has run.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.databinding.FragmentResetRecoveryCodeBinding
import com.samsung.scsp.error.Logger

abstract class ResetRecoveryCodeFragment : BaseFragment() {
    private val logger: Logger = Logger.get("ResetRecoveryCodeFragment")

    private var _binding: FragmentResetRecoveryCodeBinding? = null

    /**
     * Throws if read before onCreateView has assigned _binding, so subclasses must touch it only
     * from onViewCreated onward.
     */
    val fragmentBinding: FragmentResetRecoveryCodeBinding
        get() = _binding!!

    override val binding: ViewDataBinding
        get() = fragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        logger.i("onCreateView")
        _binding = FragmentResetRecoveryCodeBinding.inflate(inflater, container, false)

        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")

        setOnClickListener()
    }

    /**
     * Left, right and bottom padding are forced to 0, and toInt truncates the dimension to whole
     * pixels.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapply the title's top padding for the new configuration
        fragmentBinding.titleViewLayout.titleViewLayout.setPadding(0, resources.getDimension(R.dimen.title_layout_top_margin).toInt(), 0,0)
    }

    /**
     * This screen has no view model to set up, so the hook does nothing.
     */
    override fun setupViewModel() {}

    abstract fun setOnClickListener()
}
