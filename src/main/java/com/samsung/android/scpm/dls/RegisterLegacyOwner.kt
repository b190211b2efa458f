/*
 * Registers an owner through DlsApi.Inheritance.registerOwner. execute ignores the bundle's
 * contents, launches startCoroutine on the IO dispatcher and returns a default Result bundle at
 * once. executeServerApi makes the call with no arguments and maps its result, rcode and rmsg
 * through updateResult.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import com.samsung.scsp.error.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RegisterLegacyOwner : DigitalLegacyCallFunction() {

    private val logger = Logger.get("RegisterLegacyOwner")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RegisterLegacyOwner()")

        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }

        return Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val registerResponse = DlsApi.Inheritance.registerOwner()
        return registerResponse.run { updateResult(result, rcode, rmsg) }
    }

}
