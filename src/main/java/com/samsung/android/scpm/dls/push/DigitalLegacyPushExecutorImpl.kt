/*
 * Turns a push into a broadcast: the JSON payload is parsed for a contact id, which is sent as the
 * "id" extra on a fixed action limited to one package. Any failure while parsing or sending is
 * logged and swallowed, so accept never throws to its caller.
 */
package com.samsung.android.scpm.dls.push

import android.content.Intent
import com.google.gson.Gson
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.common.PushVo
import com.samsung.scsp.error.Logger
import kotlinx.serialization.Serializable
import java.util.function.Consumer

class DigitalLegacyPushExecutorImpl : Consumer<PushVo> {

    private val logger: Logger = Logger.get("DigitalLegacyPushExecutorImpl")

    private val DLA_APP: String = "com.samsung.android.digitallegacy"
    private val DLA_APP_RECEIVER: String = "com.samsung.android.scpm.dls.INHERITANCE_CLAIM"

    @Serializable
    data class PushData(
        val contactId: String
    )

    override fun accept(pushVo: PushVo) {
        logger.i("execute")
        try {
            logger.i("accept: pushVo data : ${pushVo.data}")
            // If data is null, Gson returns null, and reading contactId then throws; the catch
            // below handles that.
            val pushData = Gson().fromJson(pushVo.data, PushData::class.java)
            val contactId = pushData.contactId
            val intent = Intent(DLA_APP_RECEIVER)
            intent.setPackage(DLA_APP)
            intent.putExtra("id", contactId)
            ContextFactory.getApplicationContext().sendBroadcast(intent)
        } catch (ex: Exception) {
            logger.e("accept: push parse error", ex)
        }
    }
}
