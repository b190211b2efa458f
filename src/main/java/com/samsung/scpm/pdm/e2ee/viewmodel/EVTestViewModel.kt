/*
 * Runs escrow-vault test operations for a screen. Each public method launches a coroutine on the
 * IO dispatcher in viewModelScope, calls one E2eeApi.EscrowVault function, logs the outcome and
 * posts the returned ServiceStateEvent to one of the LiveData fields observed by the UI. Nothing
 * here orders the calls, so several may run at once. Pending work is cancelled when viewModelScope
 * is cancelled as the ViewModel is cleared.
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

class EVTestViewModel : ViewModel() {

    private val logger: Logger = Logger.get("EV::EVTestViewModel")

    /**
     * Each backing MutableLiveData is created on first access, whether from its public getter or
     * from a post. The public property exposes it read-only, so only this class can post results.
     */
    private val _registerResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
    val registerResultLive: LiveData<ServiceStateEvent>
        get() = _registerResultLive


    /**
     * Both recoverIfAvailable and recover post here, so an observer cannot tell from this LiveData
     * alone which call produced a value.
     */
    private val _recoverResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
    val recoverResultLive: LiveData<ServiceStateEvent>
        get() = _recoverResultLive

    private val _recoverBackgroundResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
    val recoverBackgroundResultLive: LiveData<ServiceStateEvent>
        get() = _recoverBackgroundResultLive

    /**
     * Receives the result of hasFabricKey.
     */
    private val _existResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
    val existResultLive: LiveData<ServiceStateEvent>
        get() = _existResultLive

    /**
     * Receives the result of is3pCompleted.
     */
    private val _existEscrowInfoResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
    val existEscrowInfoResultLive: LiveData<ServiceStateEvent>
        get() = _existEscrowInfoResultLive


    /**
     * Receives the result of deleteFabricKey.
     */
    private val _deleteCredentialResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
    val deleteCredentialResultLive: LiveData<ServiceStateEvent>
        get() = _deleteCredentialResultLive

    /**
     * Receives the result of delete3p.
     */
    private val _deleteResultLive by lazy { MutableLiveData<ServiceStateEvent>() }
    val deleteResultLive: LiveData<ServiceStateEvent>
        get() = _deleteResultLive

    /**
     * Debug-level log for the request and response pairs. uploadOrUpdateIfRequired and recover log
     * once at info level instead.
     */
    private fun journal(message: String) {
        logger.d { message }
    }

    fun is3pCompleted() {
        viewModelScope.launch(Dispatchers.IO) {
            journal("is3pCompleted request")
            val result = E2eeApi.EscrowVault.is3pCompleted()
            journal("is3pCompleted response = ${result.success}")
            // postValue is used because this runs on an IO thread. If two results are posted
            // before the main thread handles them, observers see only the later one.
            _existEscrowInfoResultLive.postValue(result)
        }
    }

    fun uploadOrUpdateIfRequired() {

        viewModelScope.launch(Dispatchers.IO) {
            // The same string argument is also passed to recoverIfAvailable and recover.
            val result = E2eeApi.EscrowVault.uploadOrUpdateIfRequired("edpTestMain")
            logger.i("register: ${result.success}")
            _registerResultLive.postValue(result)
        }
    }

    fun recoverIfAvailable() {
        viewModelScope.launch(Dispatchers.IO) {
            journal("recoverIfAvailable request")
            val result = E2eeApi.EscrowVault.recoverIfAvailable("edpTestMain")
            journal("recoverIfAvailable response = ${result.success}")
            _recoverResultLive.postValue(result)
        }
    }

    fun recover() {

        viewModelScope.launch(Dispatchers.IO) {
            val result = E2eeApi.EscrowVault.recover("edpTestMain")
            logger.i("recoverBackground: ${result.success}")
            _recoverResultLive.postValue(result)
        }
    }


    fun hasFabricKey() {
        viewModelScope.launch(Dispatchers.IO) {
            journal("hasFabricKey request")
            val result = E2eeApi.EscrowVault.hasFabricKey()
            journal("hasFabricKey response = ${result.success}")
            _existResultLive.postValue(result)
        }
    }


    fun deleteFabricKey() {
        viewModelScope.launch(Dispatchers.IO) {
            journal("deleteFabricKey request")
            val result = E2eeApi.EscrowVault.deleteFabricKey()
            journal("deleteFabricKey response = ${result.success}")
            _deleteCredentialResultLive.postValue(result)
        }
    }


    fun delete3p() {
        viewModelScope.launch(Dispatchers.IO) {
            journal("delete3p request")
            val result = E2eeApi.EscrowVault.delete3p()
            journal("delete3p response = ${result.success}")
            _deleteResultLive.postValue(result)
        }
    }


    companion object {
        /**
         * Factory around the no-argument constructor, used when obtaining this ViewModel from a
         * provider.
         */
        val FACTORY = nonArgViewModelFactory { EVTestViewModel() }

    }
}
