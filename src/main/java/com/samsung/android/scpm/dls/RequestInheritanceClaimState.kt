/*
 * Fetches the inheritance claim state from the DLS server. execute launches startCoroutine on the
 * IO dispatcher and returns a default Result bundle right away. executeServerApi calls
 * getInheritanceClaimState and logs the response data. It returns the updateResult bundle with
 * that data added.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import com.samsung.scsp.error.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RequestInheritanceClaimState : DigitalLegacyCallFunction() {

    private val logger = Logger.get("RequestInheritanceClaimState")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RequestInheritanceClaimState()")
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }
        return Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val getInheritanceClaimStateResponse = DlsApi.Inheritance.getInheritanceClaimState()
        logger.i("inheritanceState: inheritanceState : ${getInheritanceClaimStateResponse.data}")
        val resultBundle = getInheritanceClaimStateResponse.run { updateResult(result, rcode, rmsg) }
        // The response data is copied unchanged, so callers read the state under "state" next to
        // the status fields.
        resultBundle.putString("state", getInheritanceClaimStateResponse.data)
        return resultBundle
    }
}
