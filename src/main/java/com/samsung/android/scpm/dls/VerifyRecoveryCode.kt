/*
 * Verifies a recovery code and an access code against the server without blocking the caller.
 * execute starts a coroutine on the IO dispatcher and returns a fresh result bundle at once.
 * executeServerApi reads both codes from the bundle, calls DlsApi.Recovery.validateCode, and turns
 * that call's result, rcode and rmsg into the reply bundle through updateResult.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.android.scpm.dls.api.Result
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VerifyRecoveryCode : DigitalLegacyCallFunction() {

    private val logger: Logger = Logger.get("VerifyRecoveryCode")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("VerifyRecoveryCode()")
        // launch does not wait, so the bundle returned below never reflects the outcome of the
        // validation.
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }
        return com.samsung.scsp.error.Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        // getString with a default gives "" when the key is missing or holds null, so the !!
        // assertions below do not throw for absent codes.
        val recoveryKey = extra.getString("recoveryCode", "")
        val accessCode = extra.getString("accessCode", "")
        val result = DlsApi.Recovery.validateCode(recoveryKey!!, accessCode!!)
        logger.d { result.formatResultMessage() }
        return updateResult(result.result, result.rcode, result.rmsg)
    }

    companion object {
        private fun Result<*>.formatResultMessage(): String {
            return "VerifyRecoveryCode: validateCode : $data"
        }
    }

}
