/*
 * View model that registers an escrow-vault credential for a given use case off the main thread
 * and publishes the resulting service-state event to observers.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.scpm.pam.kps.ServiceStateEvent
import com.samsung.scpm.pdm.e2ee.model.external.api.E2eeApi
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EVSetupViewModel() : ViewModel() {
    companion object {
        val FACTORY = nonArgViewModelFactory(::EVSetupViewModel)
    }

    private val logger = Logger.get("EV::EVSetupViewModel")
    private val _escrowVaultRegisterResultLive by lazy {
        MutableLiveData<ServiceStateEvent>()
    }
    val escrowVaultRegisterResultLive: LiveData<ServiceStateEvent> get() = _escrowVaultRegisterResultLive

    fun registerEscrowVaultCredential(useCase: String) {
        // Work runs on the IO dispatcher inside viewModelScope, so clearing the view model cancels
        // it. postValue is used because the result arrives off the main thread, and only the
        // latest of rapid results may reach observers.
        viewModelScope.launch(Dispatchers.IO) {
            val result = E2eeApi.EscrowVault.uploadOrUpdateIfRequired(useCase)
            logger.i("registerEscrowVaultCredential : ${result.success}")
            _escrowVaultRegisterResultLive.postValue(result)
        }
    }
}
