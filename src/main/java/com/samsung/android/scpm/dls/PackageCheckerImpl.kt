/*
 * This allow-list checker leaves the isAllowed decision entirely to the AllowListManager base
 * class.
 */
package com.samsung.android.scpm.dls

import scpm.core.AllowListManager

internal class PackageCheckerImpl : AllowListManager() {
    override fun isAllowed(packageNames: Array<String>): Boolean {
        return super.isAllowed(packageNames)
    }
}
