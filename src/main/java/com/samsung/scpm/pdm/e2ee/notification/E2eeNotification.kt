/*
 * Lists the notifications the module can post, each with a default id and the analytics entry
 * logged when it is shown.
 */
package com.samsung.scpm.pdm.e2ee.notification

import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants

internal sealed class E2eeNotification {
    /**
     * Serves as both the notify id and the PendingIntent request code, so a repeated id replaces
     * the earlier notification.
     */
    abstract val id: Int
    abstract val analytics: AnalyticsConstants.Notification

    data class NewDeviceAdded(
        override val id: Int = 1000,
        override val analytics: AnalyticsConstants.Notification = AnalyticsConstants.Notification.NewDeviceSignedIn,
    ) : E2eeNotification()

    data class RecoveryCodeReset(
        override val id: Int = 1001,
        override val analytics: AnalyticsConstants.Notification = AnalyticsConstants.Notification.RecoverycodeReset,
    ) : E2eeNotification()

    data class EscrowVaultRegister(
        override val id: Int = 1002,
        override val analytics: AnalyticsConstants.Notification = AnalyticsConstants.Notification.EscrowVaultRegister,
    ) : E2eeNotification()
}
