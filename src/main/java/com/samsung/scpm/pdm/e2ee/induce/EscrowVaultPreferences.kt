/*
 * Stores the reminder's shown count in a preference file, reached through one shared instance.
 */
package com.samsung.scpm.pdm.e2ee.induce

import com.samsung.scsp.common.PreferenceItem
import com.samsung.scsp.common.Preferences

class EscrowVaultPreferences : Preferences(
    "escrow_vault_preferences",
) {

    companion object {
        fun get(): EscrowVaultPreferences {
            return LazyHolder.preferences
        }

        /**
         * The holder object is created on first access, so the instance is built lazily.
         */
        object LazyHolder {
            internal val preferences = EscrowVaultPreferences()
        }
    }
    /**
     * Starts at 0; the worker increments it, and the checker compares it with maxShowCount.
     */
    val notificationShownCount =
        PreferenceItem(
            this,
            "notification_shown_count",
            0
        )
}
