/*
 * Provider call that checks the EDP state on the server off the calling thread and returns a
 * default Result at once. The real outcome is delivered later. For three specific rcodes, a
 * recovery deep-link activity is started with the caller's extras. Otherwise a result bundle
 * carrying hasEdpKey is broadcast to the actionName and packageName given in those extras.
 */
package com.samsung.android.scpm.dls

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.android.scpm.dls.api.EdpStateVo
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckEdpState : DigitalLegacyCallFunction() {
    private val logger = Logger.get("CheckEdpState")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("CheckEdpState()")
        // Fire-and-forget on IO, so the returned bundle never carries the EDP state.
        CoroutineScope(Dispatchers.IO).launch { startEdpCheck(bundle) }
        return com.samsung.scsp.error.Result().bundle()
    }

    /**
     * No server call happens here; the check runs in startEdpCheck rather than through
     * startCoroutine.
     */
    override suspend fun executeServerApi(extra: Bundle) = com.samsung.scsp.error.Result().bundle()

    suspend fun startEdpCheck(extras: Bundle) {
        val result = DlsApi.Edp.checkEdpState()
        logger.d { "startEdpCheck : state : ${result.data}" }

        // Prepare broadcast or starting activity
        if (result.rcode == 40305002 ||
            result.rcode == 40800000 ||
            result.rcode == 40805002
        ) {
            startDeepLink(extras, "scpm://com.samsung.android.scpm/e2ee/recovery")
        } else {
            val bundle = updateResult(result.result, result.rcode, result.rmsg)
            val actionName = extras.getString("actionName", "")
            val packageName = extras.getString("packageName", "")

            // This rcode is turned into a success reply: result 1, rcode 20000000, rmsg Success
            // and hasEdpKey false replace what updateResult wrote.
            if (result.rcode == 40305001) {
                logger.d { "getStates: rcode : 40305001" }
                bundle.putBoolean("hasEdpKey", false)
                bundle.putInt("result", 1)
                bundle.putInt("rcode", 20000000)
                bundle.putString("rmsg", "Success")
            } else {
                // extract data
                logger.d { "getStates: hasEdpKey : ${(result.data as EdpStateVo?)?.needQRCode}" }
                val data = result.data as EdpStateVo?
                val hasEdpKey = data != null && data.needQRCode
                bundle.putBoolean("hasEdpKey", hasEdpKey)
            }

            val intent = Intent()
            intent.action = actionName
            intent.setPackage(packageName)
            intent.putExtras(bundle)
            ContextFactory.getApplicationContext().sendBroadcast(intent)
        }
    }

    private fun startDeepLink(extras: Bundle, url: String) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtras(extras)
            data = Uri.parse(url)
        }

        val ctx = ContextFactory.getApplicationContext()
        ctx.startActivity(intent)
    }
}
