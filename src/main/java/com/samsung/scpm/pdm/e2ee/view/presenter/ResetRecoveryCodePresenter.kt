/*
 * Presenter for an item with no switch: both switch hooks do nothing, and a tap anywhere on the
 * container navigates from the main fragment to the recovery-code reset intro.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter

import androidx.fragment.app.Fragment
import com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scpm.pdm.e2ee.view.MainFragmentDirections

class ResetRecoveryCodePresenter(
    val fragment: Fragment,
    val container: LayoutItemContainerBinding,
) : MainFragmentPresenter() {

    override fun initSwitch() {}

    override fun setEnableSwitch(enable: Boolean) {}

    override fun setOnClickListener() {
        container.container.setOnClickListener {
            fragment.navigate(
                MainFragmentDirections.actionMainFragmentToResetRecoveryCodeIntroFragment()
            )
        }
    }
}
