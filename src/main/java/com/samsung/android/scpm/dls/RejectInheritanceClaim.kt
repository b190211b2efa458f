/*
 * Rejects an inheritance claim by id. execute does not check its input: it starts startCoroutine
 * on the IO dispatcher and returns a default Result bundle. executeServerApi reads the id, passes
 * it to rejectInheritanceClaim and converts the response through updateResult.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import com.samsung.scsp.error.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RejectInheritanceClaim : DigitalLegacyCallFunction() {

    private val logger = Logger.get("RejectInheritanceClaim")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RejectInheritanceClaim()")
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }

        return Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        // A missing id is sent as an empty string, because execute does no validation.
        val id = extra.getString("id", "")
        val rejectInheritanceClaimResponse = DlsApi.Inheritance.rejectInheritanceClaim(id)
        return rejectInheritanceClaimResponse.run { updateResult(result, rcode, rmsg) }
    }
}
