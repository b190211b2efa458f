/*
 * Exposes header lookup by name as a Java Function with nullable result.
 */
package com.samsung.scsp.framework.core.network.okhttp

import java.util.function.Function
import okhttp3.D_2

class HeaderValueFunction(val headers: D_2) : Function<String, String?> {
    override fun apply(name: String): String? = headers.v.j(name)
}
