/*
 * Stateless ViewModel whose companion FACTORY creates instances without arguments.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import androidx.lifecycle.ViewModel

class ErrorViewModel: ViewModel() {

    companion object {
        val FACTORY = nonArgViewModelFactory { ErrorViewModel() }
    }
}
