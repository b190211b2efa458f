/*
 * Backs a recovery-code confirmation screen: each public action launches a coroutine on
 * Dispatchers.Default, calls E2eeApi and publishes the outcome through LiveData the screen
 * observes. The recovery-code flows (recover, validate, turn on, finish setup) all report through
 * the single verifyCodeEvent stream as VerifyRecoveryCodeResult values. The escrow vault flows use
 * two separate ServiceStateEvent streams: one for an availability check and one for the recovery
 * result. Calls are independent; none requires another to run first, though the escrow vault
 * recovery is presumably triggered after availability was reported true.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.scpm.pam.kps.ServiceStateEvent
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.VerifyRecoveryCodeResult
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.model.external.api.E2eeApi
import com.samsung.scpm.pdm.e2ee.model.external.api.EdpServiceHelper
import com.samsung.scpm.pdm.e2ee.viewmodel.event.Event
import com.samsung.scpm.pdm.e2ee.viewmodel.event.emit
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.Logger
import ev.EvSupportUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import scpm.core.ScaWorkingPoliciesDownloader

class ConfirmRecoveryCodeViewModel(
    val confirmRecoveryCodeArg: ConfirmRecoveryCodeArg,
    val group: Group,
) : ObservableViewModel() {

    private val logger = Logger.get("ConfirmRecoveryCodeViewModel")
    /**
     * Separate logger tag used only by the escrow vault methods, so their log lines can be
     * filtered apart from the recovery-code flow.
     */
    private val eVLogger = Logger.get("EV::ConfirmRecoveryCodeViewModel")

    companion object {
        val FACTORY = biArgViewModelFactory(::ConfirmRecoveryCodeViewModel)
    }

    private val _enableNextBtnLive = MutableLiveData(false)
    val enableNextBtnLive: LiveData<Boolean> get() = _enableNextBtnLive

    /**
     * Starts holding an Event wrapping None, so an observer attaching before any action receives
     * None rather than nothing.
     */
    private var _verifyCodeEvent: MutableLiveData<Event<VerifyRecoveryCodeResult>> = MutableLiveData(Event(VerifyRecoveryCodeResult.None))
    val verifyCodeEvent: LiveData<Event<VerifyRecoveryCodeResult>> get() = _verifyCodeEvent

    /**
     * Created on first access; no value is set until
     * isAvailableToRecoverFromEscrowVaultWhenCompleting3P() posts one.
     */
    private val _isAvailableToRecoverFromEscrowVaultWhenCompleting3P by lazy {
        MutableLiveData<ServiceStateEvent>()
    }

    val isAvailableToRecoverFromEscrowVaultWhenCompleting3P : LiveData<ServiceStateEvent> get() = _isAvailableToRecoverFromEscrowVaultWhenCompleting3P

    private val _escrowVaultRecoverResultLive: MutableLiveData<ServiceStateEvent> by lazy {
        MutableLiveData<ServiceStateEvent>()
    }

    val escrowVaultRecoverResultLive : LiveData<ServiceStateEvent> get() = _escrowVaultRecoverResultLive

    override fun onCleared() {
        super.onCleared()
        logger.i("onCleared")
    }

    /**
     * Reports Success only when the recover call's data is exactly true; false or null data yields
     * Fail carrying the call's rcode.
     */
    fun recoverFabric(code: String) {
        viewModelScope.launch(Dispatchers.Default) {
            logger.i("viewModelScope. recoverFabricKey.")
            val result = E2eeApi.Recovery.recover(code)
            _verifyCodeEvent.emit(if (result.data == true) VerifyRecoveryCodeResult.Success else VerifyRecoveryCodeResult.Fail(result.rcode))
        }
    }

    /**
     * Turning the group on is attempted only after recovery succeeds; a failed recovery emits Fail
     * with the recovery rcode and stops before setStateOn.
     */
    fun recoverFabricAndTurnOn(code: String) {
        viewModelScope.launch(Dispatchers.Default) {
            logger.i("recoverFabricAndTurnOn. group: ${group.name}")
            val result = E2eeApi.Recovery.recover(code)
            if (result.data != true) {
                _verifyCodeEvent.emit(VerifyRecoveryCodeResult.Fail(result.rcode))
                return@launch
            }
            val turnOnResult = E2eeApi.setStateOn(group)
            if (turnOnResult.data != true) {
                logger.e("recoverFabricAndTurnOn. Turn on fail")
            }
            _verifyCodeEvent.emit(if (turnOnResult.data == true) VerifyRecoveryCodeResult.Success
            else {
                // For example, a turn-on rcode of 50305001 becomes 70005006, while any other
                // failing rcode becomes 70005002; the Fail also carries the group, unlike recovery
                // failures.
                val errorCode = if (turnOnResult.rcode == 50305001)
                    70005006 else 70005002
                VerifyRecoveryCodeResult.Fail(errorCode, group)
            })
        }
    }

    /**
     * postValue lets this be called from any thread; the value reaches observers on the main
     * thread.
     */
    fun setButtonEnable(enable: Boolean) {
        _enableNextBtnLive.postValue(enable)
    }

    fun turnOn() {
        viewModelScope.launch(Dispatchers.Default) {
            // Defaults to Success and is overwritten only on failure, using the same rcode mapping
            // as recoverFabricAndTurnOn.
            var result : VerifyRecoveryCodeResult = VerifyRecoveryCodeResult.Success
            val turnOnResult = E2eeApi.setStateOn(group)
            if (turnOnResult.data != true) {

                logger.e("turnOn. Turn on fail")
                val errorCode = if (turnOnResult.rcode == 50305001)
                    70005006 else 70005002
                result = VerifyRecoveryCodeResult.Fail(errorCode, group)
            }
            _verifyCodeEvent.emit(result)
        }
    }

    /**
     * Only checks the code; unlike recoverFabric it performs no recovery or state change.
     */
    fun validateCode(code: String) {
        viewModelScope.launch(Dispatchers.Default) {
            logger.i("viewModelScope. validateCode")
            val result = E2eeApi.Recovery.validateCode(code)
            _verifyCodeEvent.emit(if (result.data == true) VerifyRecoveryCodeResult.Success
            else VerifyRecoveryCodeResult.Fail(result.rcode))
        }
    }

    fun verifyCodeAndFinish(code: String) {
        viewModelScope.launch(Dispatchers.Default) {

            logger.i("verifyCodeAndFinish. verifyRecoveryCode and finish setup")

            val verifyRecoveryCodeResult = E2eeApi.Recovery.validateCode(code)
            if (verifyRecoveryCodeResult.data != true) {
                _verifyCodeEvent.emit(VerifyRecoveryCodeResult.Fail(verifyRecoveryCodeResult.rcode))
                return@launch
            }
            var result: VerifyRecoveryCodeResult = VerifyRecoveryCodeResult.Success
            val finishSetupResult = E2eeApi.finishSetup()
            logger.i("verifyCodeAndFinish: finishSetup: $finishSetupResult")
            // Success here is judged by rcode equal to 20000000 rather than by data; a failing
            // 50305001 is mapped to 70005006 and every other failing rcode is passed through
            // unchanged.
            if (finishSetupResult.rcode != 20000000) {
                result = VerifyRecoveryCodeResult.Fail(if (finishSetupResult.rcode == 50305001)
                    70005006 else finishSetupResult.rcode, group)
            }
            _verifyCodeEvent.emit(result)
        }
    }

    fun isAvailableToRecoverFromEscrowVaultWhenCompleting3P() {
        viewModelScope.launch(Dispatchers.Default) {
            // A missing edp policy counts as not enabled.
            val isEVEnabled = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.supportEscrowVault ?: false
            val isEvCloudSupported = isEVEnabled && EvSupportUtil.isEvCloudSupported(
                    ContextFactory.getApplicationContext(), AuthFunctionFactory.get().getCountryCode())
            // Posts a false state with 90005100 whenever the policy is off or cloud support is
            // absent, skipping the escrow and fabric-key checks.
            if (!isEVEnabled || !isEvCloudSupported) {
                _isAvailableToRecoverFromEscrowVaultWhenCompleting3P.postValue(ServiceStateEvent(
                    false, 90005100, null))
                return@launch
            }

            val is3rdPartyEscrowNotAvailable = E2eeApi.EscrowVault.is3pCompleted()
            val util = EdpServiceHelper()
            val hasSameFabricKeyId = util.checkIfEvAndKpsHaveSameFabricKey()
            eVLogger.i("isAvailableToRecoverFromEscrowVaultWhenCompleting3P : isExistEscrowInfo = ${is3rdPartyEscrowNotAvailable.success}, hasSameFabricKeyIdEvAndKps = $hasSameFabricKeyId")
            // Available only when is3pCompleted reports no success and the escrow vault and KPS
            // fabric keys match; the errorCode from is3pCompleted is forwarded either way.
            _isAvailableToRecoverFromEscrowVaultWhenCompleting3P.postValue(ServiceStateEvent(!is3rdPartyEscrowNotAvailable.success && hasSameFabricKeyId,is3rdPartyEscrowNotAvailable.errorCode, null))
        }
    }

    /**
     * Posts the recover result directly if it failed; on success it still requires getStates to
     * return 20000000 before posting that success.
     */
    fun recoverEscrowVaultCredential() {
        viewModelScope.launch(Dispatchers.Default) {
            val retVal = E2eeApi.EscrowVault.recover("edpMain3pByUser")
            eVLogger.i("recoverEscrowVaultCredential : ${retVal.success}")
            if(!retVal.success){
                _escrowVaultRecoverResultLive.postValue(retVal)
                return@launch
            }
            // The getStates result is used only as a gate; its contents are not posted, only its
            // rcode on failure.
            val msgResult = E2eeApi.getStates()
            if(msgResult.rcode != 20000000){
                _escrowVaultRecoverResultLive.postValue(ServiceStateEvent(false,msgResult.rcode, null))
                return@launch
            }

            _escrowVaultRecoverResultLive.postValue(retVal)
        }
    }

}
