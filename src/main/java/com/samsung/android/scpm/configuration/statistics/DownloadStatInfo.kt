package com.samsung.android.scpm.configuration.statistics

/**
 * Defaults describe a failed download of zero bytes with no reason.
 */
data class DownloadStatInfo(
    val id: String?,
    val version: Int,
    var success: Boolean = false,
    var fileSize: Long = 0,
    var reason: String = ""
)
