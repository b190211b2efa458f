/*
 * Starts recovery setup on an IO coroutine tied to the view model's lifetime, giving the caller
 * nothing back.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.scpm.pdm.e2ee.model.external.api.E2eeApi
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetupRecoveryYourDataViewModel : ViewModel() {
    private val logger = Logger.get("SetupRecoveryYourDataViewModel")

    fun setup() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = E2eeApi.startSetup()
            // The result is only logged, so callers get no completion signal.
            logger.i("setup: $result")
        }
    }

    companion object {
        val FACTORY = nonArgViewModelFactory(::SetupRecoveryYourDataViewModel)
    }
}
