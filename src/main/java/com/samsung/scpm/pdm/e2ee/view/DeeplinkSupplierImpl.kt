/*
 * Exposes a table mapping deep-link names to actions; get returns the same backing HashMap on
 * every call, so all callers share one instance.
 */
package com.samsung.scpm.pdm.e2ee.view

import androidx.navigation.NavController
import java.util.HashMap
import java.util.function.Supplier

class DeeplinkSupplierImpl(private val navController: NavController) :
    Supplier<Map<String, () -> Unit>> {
    private val deepLinkMap = HashMap<String, () -> Unit>()
    override fun get(): Map<String, () -> Unit> {
        return deepLinkMap
    }
}
