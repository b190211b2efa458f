/*
 * Pairs a skip reason with target app ids; collection is needed only when the reason is non-empty.
 */
package com.samsung.android.scpm.configuration.statistics

data class FetchSkipInfo(
    @JvmField val reason: String,
    @JvmField val targetAppIds: List<String>
) {
    fun isNeedCollect() = reason.isNotEmpty()
}
