/*
 * Holds a last-check time, defaulting to 0, with one nested server reply whose nine fields are all
 * strings, for kotlinx.serialization; every property has a default, so both classes can be built
 * with no arguments.
 */
package com.samsung.scpm.pdm.e2ee.update

import kotlinx.serialization.Serializable

@Serializable
data class StubResponseVo(
    var lastCheckTime: Long = 0,
    var serverData: ServerResponseVo = ServerResponseVo(),
){
    /**
     * Absent keys decode to empty strings, so a missing field prints as nothing after its label.
     */
    @Serializable
    data class ServerResponseVo(
        val appId: String      = "",
        val resultCode: String = "",
        val resultMsg: String  = "",
        val versionCode: String= "",
        val versionName: String= "",
        val contentSize: String= "",
        val productId: String  = "",
        val productName: String= "",
        val serverType: String = ""
    ) {
        override fun toString(): String {
            // Builds a header, one labelled line per field, then a closing rule, each ending in a
            // newline.
            val buffer = StringBuffer("[Print XML result from StubAPI]===================================\n")
                .append("** appId : " + appId + "\n")
                .append("** resultCode : " + resultCode + "\n")
                .append("** resultMsg : " + resultMsg + "\n")
                .append("** versionCode : " + versionCode + "\n")
                .append("** versionName : " + versionName + "\n")
                .append("** contentSize : " + contentSize + "\n")
                .append("** productId : " + productId + "\n")
                .append("** productName : " + productName + "\n")
                .append("** serverType : " + serverType+ "\n")
                .append("==================================================================\n")
            return buffer.toString()
        }
    }

}
