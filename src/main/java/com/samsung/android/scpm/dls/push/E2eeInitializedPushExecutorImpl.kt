/*
 * Relays a push as a signal with no payload: each accepted push is logged and turned into one
 * broadcast of a fixed action, limited to one target package. The push data is only logged and
 * never parsed, and a failure while sending is logged rather than rethrown to the caller.
 */
package com.samsung.android.scpm.dls.push

import android.content.Intent
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.common.PushVo
import com.samsung.scsp.error.Logger
import java.util.function.Consumer

class E2eeInitializedPushExecutorImpl : Consumer<PushVo> {

    private val logger: Logger = Logger.get("E2eeInitializedPushExecutorImpl")

    private val DLA_APP: String = "com.samsung.android.digitallegacy"
    private val DLA_APP_RECEIVER: String = "com.samsung.android.scpm.dls.E2EE_INITIALIZED"

    override fun accept(pushVo: PushVo) {
        logger.i("execute")
        try {
            logger.i("accept: pushVo data : ${pushVo.data}")
            val intent = Intent(DLA_APP_RECEIVER)
            intent.setPackage(DLA_APP)
            ContextFactory.getApplicationContext().sendBroadcast(intent)
        } catch (ex: Exception) {
            logger.e("accept: push parse error", ex)
        }
    }
}
