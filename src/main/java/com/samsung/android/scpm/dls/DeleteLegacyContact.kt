/*
 * Deletes a legacy contact by id. The id is validated synchronously, then the server delete runs
 * in a coroutine and its result is broadcast back through startCoroutine.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import com.samsung.scsp.error.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteLegacyContact : DigitalLegacyCallFunction() {
    private val logger = Logger.get("DeleteLegacyContact")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("DeleteLegacyContact()")

        val id = bundle.getString("id")
        // A null or empty id fails at once with 90000000 and starts no coroutine.
        return if (id.isNullOrEmpty()) {
            Result(90000000, "item is empty").bundle()
        } else {
            CoroutineScope(Dispatchers.IO).launch { startCoroutine(bundle) }
            com.samsung.scsp.error.Result().bundle()
        }
    }


    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val id = extra.getString("id", "")
        // getString with a default never returns null, so the !! cannot throw here.
        val result = DlsApi.LegacyContact.deleteLegacyContact(id!!)
        return result.let { updateResult(it.result, it.rcode, it.rmsg) }
    }
}
