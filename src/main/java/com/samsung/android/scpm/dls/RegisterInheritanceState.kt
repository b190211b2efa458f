/*
 * Sends an inheritance state from the caller to the server. execute returns a default Result
 * bundle at once and passes the bundle to startCoroutine on the IO dispatcher. executeServerApi
 * reads the state, calls setInheritance, and returns the server's result, rcode and rmsg through
 * updateResult.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.DigitalLegacyContract.EdpStateContract
import com.samsung.android.scpm.dls.DigitalLegacyContract.InheritanceContract
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import com.samsung.scsp.error.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterInheritanceState: DigitalLegacyCallFunction() {

    private val logger = Logger.get("RegisterInheritanceState")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RegisterInheritanceState()")
        CoroutineScope(Dispatchers.IO).launch { startCoroutine(bundle) }
        return Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        // If the "state" key is missing, the default is used, so an empty extra Bundle sends
        // "NONE" to setInheritance.
        val state = extra?.getString(InheritanceContract.INHERITANCE_STATE, EdpStateContract.NONE)
        val setInheritanceResult = DlsApi.Inheritance.setInheritance(state!!)
        return updateResult (
            setInheritanceResult.result,
            setInheritanceResult.rcode,
            setInheritanceResult.rmsg
        )
    }
}
