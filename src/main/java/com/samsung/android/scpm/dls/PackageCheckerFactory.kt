/*
 * Builds a new allow-list checker on each get() call and adds the digital legacy platform app to
 * it.
 */
package com.samsung.android.scpm.dls

import scpm.core.AllowListManager

object PackageCheckerFactory {
    fun get(): AllowListManager {
        return PackageCheckerImpl().apply {
            addPlatformApp("com.samsung.android.digitallegacy")
        }
    }
}
