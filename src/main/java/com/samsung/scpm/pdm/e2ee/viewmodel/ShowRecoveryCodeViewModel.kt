/*
 * Fetches a recovery code on an IO coroutine and publishes it through LiveData, alongside a
 * bindable checkbox flag for data binding. getRecoveryCode runs initial setup first only when the
 * arg is ONLY_INITIAL_SETUP, then requests the code and posts a RecoveryCodeResult holding the
 * code and rcode. Every call returns the same LiveData instance.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.samsung.scpm.pdm.e2ee.BR
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.model.external.api.E2eeApi
import com.samsung.scsp.error.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShowRecoveryCodeViewModel : ObservableViewModel() {
    companion object {
        val FACTORY = nonArgViewModelFactory { ShowRecoveryCodeViewModel() }
    }

    private val logger: Logger = Logger.get("ShowRecoveryCodeViewModel")

    private val _recoveryCodeLive by lazy { MutableLiveData<RecoveryCodeResult>() }
    val recoveryCodeLive: LiveData<RecoveryCodeResult> get() = _recoveryCodeLive

    @get:Bindable
    var checked = false
        set(value) {
            field = value
            // Without this notification, bound views would not refresh when checked is set from
            // code.
            notifyPropertyChanged(BR.checked)
        }

    fun getRecoveryCode(arg: ShowRecoveryCodeArg): LiveData<RecoveryCodeResult> {
        viewModelScope.launch(Dispatchers.IO) {
            if (arg == ShowRecoveryCodeArg.ONLY_INITIAL_SETUP) {
                val createFabricResult = E2eeApi.startSetup()
                logger.i("getRecoveryCode: createFabricResult = $createFabricResult")
            }
            val result = E2eeApi.Recovery.getCode()
            logger.i("getRecoveryCode: Result(rcode=${result.rcode}, rmsg=${result.rmsg})")
            // postValue is required off the main thread; null data yields a null recoveryCode.
            _recoveryCodeLive.postValue(RecoveryCodeResult(result.data as String?, result.rcode))
        }
        // Returns before the coroutine finishes, so observers receive the result later.
        return recoveryCodeLive
    }
    inner class RecoveryCodeResult(
        val recoveryCode: String?,
        val rcode: Int
    )
}
