/*
 * Holds an API outcome that defaults to rcode 20000000 and "Success"; toString appends the code
 * and message only when rcode differs.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

data class Result<T>(
    var data: T? = null,
    var rcode: Int = 20000000,
    var rmsg: String = "Success",
) {
    private fun toErrorString() : String {
        return if (rcode != 20000000) ", rcode: $rcode, rmsg: $rmsg" else ""
    }
    override fun toString(): String {
        return "$data${toErrorString()}"
    }
}
