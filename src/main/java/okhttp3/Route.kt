/*
 * Identifies a connection path by address, proxy and socket address, with value equality over all
 * three fields and a string form that shows only the socket address.
 */
package okhttp3

import java.net.InetSocketAddress
import java.net.Proxy

/**
 * The concrete route used by a connection to reach an abstract origin server.
 */

class Route(
        @get:JvmName("address") val address: Address,
        @get:JvmName("proxy") val proxy: Proxy,
        @get:JvmName("socketAddress") val socketAddress: InetSocketAddress) {

    override fun equals(other: Any?): Boolean {
        return other is Route &&
                other.address == address &&
                other.proxy == proxy &&
                other.socketAddress == socketAddress
    }

    override fun hashCode(): Int {
        // Mixes the same three fields equals compares, with seed 17 and multiplier 31, so equal
        // routes hash alike.
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    override fun toString(): String {
        return "Route{$socketAddress}"
    }
}
