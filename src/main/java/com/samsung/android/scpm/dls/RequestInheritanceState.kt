/*
 * Fetches the inheritance state from the DLS server. execute passes the caller's bundle to
 * startCoroutine on an IO-dispatched coroutine and returns a fresh Result bundle without waiting,
 * while executeServerApi runs the request and adds the returned state to the bundle built by
 * updateResult.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * RequestInheritanceState
 * 디지털 유산 - 상속 상태 요청
 */
class RequestInheritanceState: DigitalLegacyCallFunction() {

    private val logger = Logger.get("RequestInheritanceState")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RequestInheritanceState()")

        // The server call runs in the background; the caller gets an immediate result
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }

        return com.samsung.scsp.error.Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val result = DlsApi.Inheritance.getInheritance()
        logger.i("inheritanceState: inheritanceState : ${result.data}")

        return updateResult(result.result, result.rcode, result.rmsg).apply {
            // The state string is stored as returned; when the response has no data the key holds
            // null.
            putString("state", result.data)
        }
    }

}
