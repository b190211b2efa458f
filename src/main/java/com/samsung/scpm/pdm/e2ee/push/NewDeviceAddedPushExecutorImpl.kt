/*
 * Handles a new-device push by parsing its data as JSON into PushData and showing a NewDeviceAdded
 * notification whose content string is formatted with the parsed alias. Any exception from parsing
 * or showing is logged and swallowed, so malformed data produces no notification and nothing
 * reaches the caller.
 */
package com.samsung.scpm.pdm.e2ee.push

import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.notification.E2eeNotification
import com.samsung.scpm.pdm.e2ee.notification.E2eeNotificationPhrase
import com.samsung.scpm.pdm.e2ee.notification.SimpleNotification
import com.samsung.scpm.pdm.e2ee.util.JsonSerializer
import com.samsung.scsp.common.PushVo
import com.samsung.scsp.error.Logger

import java.util.function.Consumer

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

class NewDeviceAddedPushExecutorImpl : Consumer<PushVo> {
    private val logger = Logger.get("NewDeviceAddedPushExecutorImpl")

    override fun accept(pushVo: PushVo) {
        try {
            // Decodes the string form of pushVo.data; a payload without an alias field throws here
            // and lands in the catch.
            val pushData = JsonSerializer.getJson().decodeFromString<PushData>(pushVo.data.toString())

            val phrase = E2eeNotificationPhrase(
                titleResId = R.string.a_new_device_can_access_your_encrypted_data,
                contentResId = R.string.a_new_device_ps_signed_in_to_your_samsung_account,
                contentFormatArg = pushData.alias
            )
            logger.i("accept: show notification")
            SimpleNotification().show(E2eeNotification.NewDeviceAdded(), phrase)

        } catch (e: Exception) {
            logger.e("accept: push parse error", e)
        }
    }

    /**
     * Only alias is declared, so it is the only value read from the payload.
     */
    @Serializable
    data class PushData(val alias: String)
}
