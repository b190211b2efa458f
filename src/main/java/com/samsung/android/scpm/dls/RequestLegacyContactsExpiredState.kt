/*
 * Asks the DLS server whether EDP is in use and whether any legacy contact has expired by EDP, and
 * returns both answers as booleans. execute passes the caller's bundle to startCoroutine on an IO
 * coroutine and returns a fresh Result bundle at once; executeServerApi does the request.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * RequestLegacyContactsExpiredState
 * 디지털 유산 - 상속 연락처 만료 여부 요청
 */
class RequestLegacyContactsExpiredState: DigitalLegacyCallFunction() {

    private val logger = Logger.get("RequestLegacyContactsExpiredState")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RequestLegacyContactsExpiredState()")

        // The server call runs in the background; the caller gets an immediate result
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }

        return com.samsung.scsp.error.Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val result = DlsApi.Edp.checkExpiredContactByEdp()
        // Both flags are nullable here and are null when the response carries no data.
        val useEdp = result.data?.useEdp
        val hasExpiredContactByEdp = result.data?.hasExpiredContactByEdp

        logger.d { "getStates: useEdp : $useEdp" }
        logger.d { "getStates: hasExpiredContactByEdp : $hasExpiredContactByEdp" }

        return updateResult(result.result, result.rcode, result.rmsg).apply {
            // Comparing with true turns null into false, so a response without data reports both
            // flags as false instead of leaving the keys out.
            putBoolean("useEdp", useEdp == true)
            putBoolean("hasExpiredContactByEdp", hasExpiredContactByEdp == true)
        }
    }
}
