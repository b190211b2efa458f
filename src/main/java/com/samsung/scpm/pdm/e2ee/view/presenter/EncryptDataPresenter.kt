/*
 * Presents one group's encryption switch and row, routing each user action through chained
 * activity results. Toggling the switch disables it and asks for password confirmation. On success
 * it may first require a secure lock, then goNext either opens recovery setup or launches the
 * group's intent through SCloudHelper. That intent's result codes 11, 12 and 13 navigate onward,
 * and every other outcome silently resets the switch to match state. The launchers are registered
 * with registerForActivityResult while the presenter is constructed, so it must be created before
 * the fragment is started.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter

import android.app.Activity
import android.widget.CompoundButton

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController

import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding
import com.samsung.scpm.pdm.e2ee.util.DeviceUtil
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scpm.pdm.e2ee.util.singleObserve
import com.samsung.scpm.pdm.e2ee.view.MainFragmentDirections
import com.samsung.scpm.pdm.e2ee.view.helper.SCloudHelper
import com.samsung.scpm.pdm.e2ee.view.helper.setCheckedSilently
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scsp.error.Logger

class EncryptDataPresenter(
    val fragment: Fragment,
    private val encryptDataView: EncryptDataView,
    val container: LayoutItemContainerBinding,
    val state: LiveData<State>?,
    private val activityViewModel: MainActivityViewModel,
    private val group: Group
) : MainFragmentPresenter() {

    private val logger = Logger.get("[${group.name}]EncryptDataPresenter")

    /**
     * Handles results both from the switch flow (goNext) and from tapping the row
     * (setOnClickListener).
     */
    private val yourDataActivityResult = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            // ENABLE
            11 -> {
                logger.i("yourDataActivityResult. ENABLE")
                fragment.navigate(MainFragmentDirections.actionMainFragmentToLoadingFragment(LoadingArg.TURNING_ON, group))
            }
            // DISABLE
            12 -> {
                logger.i("yourDataActivityResult. DISABLE")
                fragment.navigate(MainFragmentDirections.actionMainFragmentToLoadingFragment(LoadingArg.TURNING_OFF, group))
            }
            // NEED_INIT
            13 -> {
                logger.i("yourDataActivityResult. NEED_INIT")
                fragment.navigate(
                    MainFragmentDirections.actionMainFragmentToSetupToRecoveryYourDataFragment(group)
                )
            }
            else -> {
                logger.i("yourDataActivityResult. resultCode: ${result.resultCode}")
                // Any other code, including a cancelled activity, puts the switch back to ON or
                // off according to the current state.
                container.switchGroup.setCheckedSilently(state?.value == State.ON, onCheckedChangeListener)
            }
        }
    }

    /**
     * Fires for both directions. The lambdas here refer to properties declared further down, which
     * works because they are read only when invoked, after construction has finished.
     */
    private val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
        logger.i("onCheckedChangeListener. authenticationSaStartForResult. checked: $checked")
        // The switch stays disabled until authSaStartForResult re-enables it, so no further toggle
        // arrives while the password popup is pending.
        encryptDataView.setEnableSwitch(false)
        authSaStartForResult.launch(null)
    }

    private val authSaStartForResult =
        fragment.registerForActivityResult(ConfirmSamsungAccountPassword()) { authSaStartForResult ->
            encryptDataView.setEnableSwitch(true)
            when (authSaStartForResult) {
                Activity.RESULT_OK -> {
                    logger.i("authSaStartForResult. RESULT_OK")
                    // If device lock is not set, launch the secure lock setup.
                    if (!DeviceUtil.hasDeviceSecureLock() && state?.value == State.ERROR) {
                        setSecureLockActivityResult.launch(null)
                        logger.i("You must set Secure Lock to use enhanced data protection.")
                    } else {
                        goNext()
                    }
                }
                // 1: RESULT_FAILED
                Activity.RESULT_CANCELED, 1 -> {
                    // RESULT_CANCELED and the contract's failure code 1 restore the switch. Any
                    // other code is only logged and leaves the switch as the user toggled it.
                    logger.i("FAIL. authSaStartForResultBackup. $authSaStartForResult")
                    container.switchGroup.setCheckedSilently(
                        state?.value == State.ON,
                        onCheckedChangeListener
                    )
                }
                else -> logger.e("Invalid authSaStartForResult. $authSaStartForResult")
            }
        }

    /**
     * On success this resumes at goNext. Otherwise it asks the view to reload the group state
     * instead of resetting the switch itself.
     */
    private val setSecureLockActivityResult = fragment.registerForActivityResult(SetSecureLock()) { resultCode ->
        logger.i("setSecureLockActivityResult. resultCode: $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            goNext()
        } else {
            encryptDataView.refreshGroupState()
            logger.i("You have not set up secure lock. Try again from the beginning.")
        }
    }

    private fun goNext() {
        // An ERROR state acts only on error code 40305001; any other error code does nothing.
        when (state?.value) {
            State.ERROR -> {
                when (state.value?.errorCode) {
                    40305001 -> {
                        fragment.findNavController().navigate(
                            MainFragmentDirections.actionMainFragmentToSetupToRecoveryYourDataFragment(group)
                        )
                    }
                }
            }
            else -> {
                // Non-error states launch with argument 3 when the state is ON and 2 otherwise, so
                // OFF sends 2. A null state also sends 2.
                val intent = activityViewModel.getIntentSCloudData(group)
                if (intent != null) {
                    SCloudHelper.launchSCloudActivity(
                        group, intent, yourDataActivityResult,
                        if (state?.value == State.ON) 3 else 2
                    )
                } else {
                    logger.e("yourDataIntent is null")
                }
            }
        }
    }

    override fun initSwitch() {
        // Syncs the switch with the current value first, then again on each state delivered
        // through singleObserve, refreshing the view each time.
        container.switchGroup.setCheckedSilently(state?.value == State.ON, onCheckedChangeListener)
        state?.singleObserve(fragment) { state ->
            container.switchGroup.setCheckedSilently(state == State.ON, onCheckedChangeListener)
            encryptDataView.refresh()
        }
    }

    override fun setOnClickListener() {
        container.container.setOnClickListener {
            val intent = activityViewModel.getIntentSCloudEncryptData(group)
            if (intent != null) {
                // The state's id is sent, or 0 when state or its value is null.
                SCloudHelper.launchSCloudEncryptActivity(
                    group, intent, yourDataActivityResult,
                    state?.value?.id ?: 0
                )
            } else {
                logger.e("encryptDataIntent is null")
            }
        }
    }

    override fun setEnableSwitch(enable: Boolean) {
        container.switchGroup.isEnabled = enable
    }
}
