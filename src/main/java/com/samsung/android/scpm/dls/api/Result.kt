/*
 * Generic result wrapper whose defaults describe success.
 */
package com.samsung.android.scpm.dls.api

data class Result<T>(
    var data: T? = null,
    var rcode: Int = 20000000,
    var rmsg: String = "Success",
    var success: Boolean = true,
    var result: Int = 1
) {
    /**
     * A non-default rcode appends rcode and rmsg: data 7 with rcode 5 renders "7, rcode: 5, rmsg:
     * Success".
     */
    private fun toErrorString() = rcode.takeIf { it != 20000000 }
            ?.let { ", rcode: $it, rmsg: $rmsg" }
            ?: ""

    override fun toString() = "$data${toErrorString()}"
}
