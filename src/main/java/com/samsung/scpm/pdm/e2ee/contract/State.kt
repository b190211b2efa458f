/*
 * Lists the setting states; toString appends the error code only when errorCode differs from
 * SUCCESS.
 */
package com.samsung.scpm.pdm.e2ee.contract

enum class State(val id: Int) {
    UNKNOWN(0),
    ERROR(1),
    ON(2),
    OFF(3);

    var errorCode = E2eeResultCode.SUCCESS

    private fun toErrorString(): String {
        return if (errorCode == E2eeResultCode.SUCCESS) "" else " (error: $errorCode)"
    }

    override fun toString(): String {
        return "${name}${toErrorString()}"
    }
}
