/*
 * Reacts to a recovery-code-reset push by showing a fixed RecoveryCodeReset notification; the
 * payload is never read, so every PushVo produces the same title and content.
 */
package com.samsung.scpm.pdm.e2ee.push

import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.notification.E2eeNotification
import com.samsung.scpm.pdm.e2ee.notification.E2eeNotificationPhrase
import com.samsung.scpm.pdm.e2ee.notification.SimpleNotification
import com.samsung.scsp.common.PushVo
import com.samsung.scsp.error.Logger

import java.util.function.Consumer

class RecoveryCodeResetPushExecutorImpl : Consumer<PushVo> {
    private val logger = Logger.get("RecoveryCodeResetPushExecutorImpl")

    /**
     * There is no try/catch here, so an exception from building or showing the notification
     * propagates to the caller.
     */
    override fun accept(pushVo: PushVo) {
        val phrase = E2eeNotificationPhrase(
            titleResId = R.string.recovery_code_changed_noti_title,
            contentResId = R.string.the_recovery_code_for_your_encrypted_data_was_changed_from_another_device
        )
        logger.i("accept: show notification")
        SimpleNotification().show(E2eeNotification.RecoveryCodeReset(), phrase)
    }
}
