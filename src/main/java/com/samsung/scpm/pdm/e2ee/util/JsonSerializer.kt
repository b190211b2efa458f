/*
 * Builds a new Json on each call that writes defaults, omits nulls and ignores unknown keys.
 */
package com.samsung.scpm.pdm.e2ee.util

import kotlinx.serialization.json.Json

object JsonSerializer {
    fun getJson() = Json {
        encodeDefaults = true
        explicitNulls = false
        ignoreUnknownKeys = true
    }
}
