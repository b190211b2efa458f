/*
 * Defines the fixed set of keys the update-check reply may carry. toString returns each object's
 * key, and values() lists all nine objects so StubApi can build its accepted-key set. A new object
 * must also be added to values(), or the parser drops its tag.
 */
package com.samsung.scpm.pdm.e2ee.update

sealed class StubResponseArg(private val key: String) {
    object AppId : StubResponseArg("appId")
    object ResultCode : StubResponseArg("resultCode")
    object ResultMsg : StubResponseArg("resultMsg")
    object VersionCode : StubResponseArg("versionCode")
    object VersionName : StubResponseArg("versionName")
    object ContentSize : StubResponseArg("contentSize")
    object ProductId : StubResponseArg("productId")
    object ProductName : StubResponseArg("productName")
    object ServerType : StubResponseArg("serverType")

    /**
     * The key serves as both the XML tag name and the JSON property name.
     */
    override fun toString(): String {
        return key
    }

    companion object {
        fun values(): Array<StubResponseArg> {
            return arrayOf(
                AppId,
                ResultCode,
                ResultMsg,
                VersionCode,
                VersionName,
                ContentSize,
                ProductId,
                ProductName,
                ServerType)
        }
    }
}
