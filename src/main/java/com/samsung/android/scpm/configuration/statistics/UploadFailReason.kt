/*
 * String codes recorded as the reason an upload failed; the stored text is the constant's value,
 * which for SIOP_LEVEL differs from its name.
 */
package com.samsung.android.scpm.configuration.statistics

object UploadFailReason {
    const val BATTERY_LOW = "battery_low"
    const val DEVICE_STORAGE_FULL = "storage_full"
    const val ENCRYPTION_FAILURE = "encryption_failure"
    const val NETWORK_FAILURE = "network_failure"
    const val WIFI_UNSTABLE = "wifi_unstable"
    const val MOBILE = "mobile"
    const val FILE_BROKEN = "file_broken"
    const val UNKNOWN = "unknown"
    const val SIOP_LEVEL = "temperature_high"
}
