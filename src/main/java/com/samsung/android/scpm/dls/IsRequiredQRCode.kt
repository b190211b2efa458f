/*
 * Tells the caller whether it must scan a QR code, based on the EDP state the server returns.
 * execute answers at once with a default Result bundle and passes the incoming bundle to the base
 * class's startCoroutine on the IO dispatcher. executeServerApi builds the real answer from the
 * result, rcode and rmsg that updateResult takes from the getEdpState response, then adds
 * NEED_QR_CODE.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.DigitalLegacyContract.EdpStateContract
import com.samsung.android.scpm.dls.DigitalLegacyContract.RCODE
import com.samsung.android.scpm.dls.DigitalLegacyContract.RESULT
import com.samsung.android.scpm.dls.DigitalLegacyContract.RMSG
import com.samsung.android.scpm.dls.DigitalLegacyResult.INITIALIZE
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.android.scpm.dls.api.EdpStateVo
import com.samsung.android.scpm.dls.api.Result
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IsRequiredQRCode: DigitalLegacyCallFunction() {

    private val logger = Logger.get("IsRequiredQRCode")

    /**
     * Returns a default Result bundle at once. The server answer is produced later by
     * startCoroutine on Dispatchers.IO, not in this return value.
     */
    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("IsRequiredQRCode()")
        // A new scope is made on every call, and execute does not wait for the launched job.
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }
        return  com.samsung.scsp.error.Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val edpStateResult = DlsApi.Edp.getEdpState()
        logger.d {formatStatesMessage(edpStateResult)}
        val bundle = updateResult (
            edpStateResult.result,
            edpStateResult.rcode,
            edpStateResult.rmsg
        )
        when (edpStateResult.rcode) {
            // Not initialized yet: no QR code scan is needed, report success
            INITIALIZE -> {
                logger.d { initializeRcodeMessage() }
                bundle.putBoolean(EdpStateContract.NEED_QR_CODE, false)
                // The server's error code is replaced by a success answer. For example, rcode
                // 40305001 is returned as result 1, rcode 20000000 and rmsg "Success".
                bundle.putInt(RESULT, 1)
                bundle.putInt(RCODE, 20000000)
                bundle.putString(RMSG, "Success")
            }
            else -> {
                // The cast is to a nullable type, so when data is null, the "== true" check puts
                // false into NEED_QR_CODE.
                val data = edpStateResult.data as EdpStateVo?
                bundle.putBoolean(EdpStateContract.NEED_QR_CODE, data?.needQRCode == true)
            }
        }
        return bundle
    }

    companion object {
        private fun initializeRcodeMessage() = "getStates: rcode : $INITIALIZE"
        private fun formatStatesMessage(result: Result<*>): String =
            "getStates: data : " + (result.data as EdpStateVo?)?.state
    }
}
