/*
 * Download statistics record; success, file size and reason are mutable and set after creation.
 */
package com.samsung.android.scpm.configuration.statistics

data class DownloadStatInfo(
    @JvmField val id: String?,
    @JvmField val version: Int,
    @JvmField var success: Boolean = false,
    @JvmField var fileSize: Long = 0,
    @JvmField var reason: String = ""
)
