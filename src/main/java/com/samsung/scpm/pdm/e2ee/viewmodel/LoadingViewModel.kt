/*
 * Runs end-to-end encryption loading work on the IO dispatcher and reports the results through
 * LiveData. The init block picks one flow from loadingArg: reading group states, switching the
 * given group on or off, or resetting the recovery code. Each flow posts its outcome to statesLive
 * or resetRecoveryCodeLive. State reads that return ERROR can pass through
 * tryRecoverFromEscrowVault, which reads the states again after an escrow vault recovery. Two
 * public methods run escrow vault checks on demand and post ServiceStateEvent results.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.scpm.pam.kps.ServiceStateEvent
import com.samsung.scpm.pdm.e2ee.contract.E2eeResultCode
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scpm.pdm.e2ee.model.external.api.E2eeApi
import com.samsung.scpm.pdm.e2ee.model.external.api.EdpServiceHelper
import com.samsung.scpm.pdm.e2ee.util.FeatureUtil
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.Logger

import scpm.core.ScaWorkingPoliciesDownloader

import ev.EvSupportUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Built through FACTORY with a LoadingArg and a Group; group is the target of the on/off flows and
 * keys the single-entry maps posted on errors.
 */
class LoadingViewModel(val loadingArg: LoadingArg,
                       val group: Group) : ViewModel() {
  private val logger = Logger.get("LoadingViewModel")
  private val eVLogger = Logger.get("EV::LoadingViewModel")

  companion object {
    val FACTORY = biArgViewModelFactory(::LoadingViewModel)
  }

  private val _statesLive: MutableLiveData<Map<Group, State>> by lazy { MutableLiveData<Map<Group, State>>() }
  private val _resetRecoveryCodeLive by lazy { MutableLiveData<ResetRecoveryCodeResult>() }
  private val _escrowVaultExistResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
  private val _escrowVaultRegisterResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
  private val _isSupportEscrowVaultResultLive by lazy { MutableLiveData<ServiceStateEvent>() }

  /**
   * Holds SYNC and/or BACKUP, in that order, depending on feature support; postState uses its size
   * to decide whether the other groups' states must be fetched.
   */
  private val supportedGroupList: List<Group>

  init {
    supportedGroupList = ArrayList<Group>().apply {
      if (FeatureUtil.supportSync()) add(Group.SYNC)
      if (FeatureUtil.supportBackup()) add(Group.BACKUP)
    }.toList()
    logger.i("support groups: $supportedGroupList")

    // Exactly one flow runs per construction; a LoadingArg not listed here is only logged, so
    // nothing is posted.
    when (loadingArg) {
      LoadingArg.APP_START -> getStatesIfAnyGroupIsOn()
      LoadingArg.DEEPLINK_RECOVERY_RECOVER -> getStates()
      LoadingArg.DEEPLINK_RECOVERY_RESET -> getGroupStates()
      LoadingArg.TURNING_ON, LoadingArg.DEEPLINK_TURNING_ON -> setOn(group)
      LoadingArg.TURNING_OFF, LoadingArg.DEEPLINK_TURNING_OFF -> setOff(group)
      LoadingArg.TURNING_ON_AFTER_INIT -> setOn(group, true)
      LoadingArg.RESETTING_RECOVERY_CODE -> resetRecoveryCode()
      else -> logger.e("Error. $loadingArg")
    }
  }

  private fun getGroupStates() {
    viewModelScope.launch(Dispatchers.IO) {
      E2eeApi.getGroupStates().data!!.let {
        logger.i("getGroupStates: $it")
        _statesLive.postValue(it)
      }
    }
  }

  private fun getStates() {
    viewModelScope.launch(Dispatchers.IO) {
      E2eeApi.getStates().data!!
        .let { tryRecoverFromEscrowVault(it) }
        .let {
          logger.i("getStates: $it")
          _statesLive.postValue(it)
        }
    }
  }

  /**
   * For example, if no group is ON, the group states are posted unchanged; if any group is ON, the
   * full states are fetched and may be recovered from the escrow vault.
   */
  private fun getStatesIfAnyGroupIsOn() {
    viewModelScope.launch(Dispatchers.IO) {
      E2eeApi.getGroupStates().data!!
        .let { if (!it.containsValue(State.ON)) it else E2eeApi.getStates().data!!.let { states -> tryRecoverFromEscrowVault(states) } }
        .let {
          logger.i("getStatesIfAnyGroupIsOn: $it")
          _statesLive.postValue(it)
        }
    }
  }

  /**
   * With zero or one supported group only the target group is posted; with both SYNC and BACKUP
   * supported, the current group states are fetched and the target group's entry is replaced by
   * state.
   */
  private suspend fun postState(state: State) {
    (if (supportedGroupList.size <= 1) mapOf(group to state)
    else E2eeApi.getGroupStates().data!!.toMutableMap().apply { put(group, state) }).let {
      logger.i("postState: $group, getStates: $it")
      _statesLive.postValue(it)
    }
  }

  private fun resetRecoveryCode() {
    viewModelScope.launch(Dispatchers.IO) {
      E2eeApi.Recovery.updateData().apply {
        logger.i("resetRecoveryCode: $this")
      }.let {
        // Group states are fetched only when rcode is 20000000; otherwise the result carries null
        // for them.
        it to (if (it.rcode == 20000000) E2eeApi.getGroupStates().data!!.toMutableMap() else null).apply {
          logger.i("resetRecoveryCode: getStates: $this")
        }
      }.let { (result, groupStates) ->
        _resetRecoveryCodeLive.postValue(ResetRecoveryCodeResult(result.rcode, groupStates))
      }
    }
  }

  private fun setOff(group: Group) {
    viewModelScope.launch(Dispatchers.IO) {
      E2eeApi.setStateOff(group).apply {
        (data == true).let { isSetOff ->
          if (isSetOff) State.OFF else State.ON
        }.let { state ->
          if (rcode != 20000000) {
            State.ERROR.apply {
              // For example, server error 50305001 becomes 70005007, any other server error
              // becomes 70005003, and a non-server rcode is passed through unchanged.
              errorCode = if (E2eeResultCode.isServerError(rcode))
                if (rcode == 50305001) 70005007 else 70005003
              else rcode
            }.let {
              logger.e("setOff: $group $it")
              // Errors post only the target group, even when more groups are supported, unlike
              // postState.
              _statesLive.postValue(mapOf(group to it))
            }
          } else {
            postState(state)
          }
        }
      }
    }
  }

  private fun setOn(group: Group, needInit: Boolean = false) {
    viewModelScope.launch(Dispatchers.IO) {
      if (needInit) {
        E2eeApi.finishSetup().apply {
          if (rcode != 20000000) {
            State.ERROR.apply {
              errorCode = if (E2eeResultCode.isServerError(rcode))
                if (rcode == 50305001) 70005006 else 70005002
              else rcode
            }.let {
              logger.e("setOn: fail when init, $this")
              _statesLive.postValue(mapOf(group to it))
            }
            // Returning here skips setStateOn, so a failed setup never attempts to switch the
            // group on.
            return@launch
          }
        }
      }

      // After a setup, a failed setStateOn is retried once and the second result is used whatever
      // it is; without setup there is no retry.
      E2eeApi.setStateOn(group).let { result ->
        if (needInit && result.rcode != 20000000) {
          logger.i("setOn: retry setOn, $result")
          E2eeApi.setStateOn(group)
        } else result
      }.apply {
        (data == true).let { isSetOn ->
          if (isSetOn) State.ON else State.OFF
        }.let { state ->
          if (rcode != 20000000) {
            State.ERROR.apply {
              errorCode = if (E2eeResultCode.isServerError(rcode))
                // Server errors 40305001 and 40805002 keep their code, 40800000 maps to 70005100,
                // 50305001 to 70005006, and any other server error to 70005002; non-server codes
                // pass through.
                when (rcode) {
                  40305001, 40805002 -> rcode
                  40800000 -> 70005100
                  50305001 -> 70005006
                  else -> 70005002
                }
              else rcode
            }.let {
              logger.e("setOn: $group $it")
              _statesLive.postValue(mapOf(group to it))
            }
          } else {
            postState(state)
          }
        }
      }
    }
  }

  /**
   * Recovers through the escrow vault only when the first state carries
   * error code 40800000 or 40805002; otherwise the given states are returned.
   */
  private suspend fun tryRecoverFromEscrowVault(states: Map<Group, State>): Map<Group, State> {
    // An empty map returns here, so first() below always has an entry.
    if (!states.containsValue(State.ERROR)) return states

    // Recovery requires both the working policy flag and escrow vault cloud support for the
    // account's country code.
    if (ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.supportEscrowVault != true
    || !EvSupportUtil.isEvCloudSupported(
        ContextFactory.getApplicationContext(), AuthFunctionFactory.get().getCountryCode())
    ) return states

    // Only the first entry's error code is checked, whichever group it belongs to.
    val (_, errState) = states.entries.first()
    if (errState.errorCode != 40800000 && errState.errorCode != 40805002) return states

    // Each remaining check returns the unchanged states on failure, so recovery is attempted only
    // after 3p completion and a matching fabric key.
    if (!E2eeApi.EscrowVault.is3pCompleted().success) return states

    val edpServiceHelper = EdpServiceHelper()
    if (!edpServiceHelper.checkIfEvAndKpsHaveSameFabricKey()) return states

    if (!E2eeApi.EscrowVault.recoverIfAvailable("edpMainBackground").success) return states

    // After a successful recovery the states are read again rather than patched.
    return E2eeApi.getStates().data!!
  }

  fun checkIfEvAndKpsHaveSameFabricKey() {
    viewModelScope.launch(Dispatchers.IO) {
      val edpServiceHelper = EdpServiceHelper()
      edpServiceHelper.checkIfEvAndKpsHaveSameFabricKey()
        .let {
          eVLogger.i("checkIfEvAndKpsHaveSameFabricKey: $it")
          _escrowVaultExistResultLive.postValue(ServiceStateEvent(it, 20000000, null))
        }
    }
  }

  fun checkIfSupportEscrowVault() {
    viewModelScope.launch(Dispatchers.IO) {
      (ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.supportEscrowVault == true
        && EvSupportUtil.isEvCloudSupported(
        ContextFactory.getApplicationContext(), AuthFunctionFactory.get().getCountryCode())
      ).let {
        eVLogger.i("checkIfSupportEscrowVault: $it")
        _isSupportEscrowVaultResultLive.postValue(ServiceStateEvent(it, 20000000, null))
      }
    }
  }

  /**
   * Exposes the mutable holders as read-only LiveData so that only this view model can post
   * values.
   */
  val statesLive: LiveData<Map<Group, State>>
    get() {
      return _statesLive
    }

  val resetRecoveryCodeLive: LiveData<ResetRecoveryCodeResult>
    get() {
      return _resetRecoveryCodeLive
    }

  val escrowVaultExistResultLive: LiveData<ServiceStateEvent>
    get() {
      return _escrowVaultExistResultLive
    }

  val escrowVaultRegisterResultLive: LiveData<ServiceStateEvent>
    get() {
      return _escrowVaultRegisterResultLive
    }

  val isSupportEscrowVaultResultLive: LiveData<ServiceStateEvent>
    get() {
      return _isSupportEscrowVaultResultLive
    }
}
