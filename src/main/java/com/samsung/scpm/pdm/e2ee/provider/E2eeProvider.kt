/*
 * Exposes an end-to-end encryption support check to other apps through a content provider whose
 * only active entry point is call; query, insert, update, delete and getType return null or 0. For
 * the "e2ee_support" method, call combines a device-type check with a check that key management
 * holds a fabric key with a non-empty id. A true answer also carries a package name and a
 * deep-link path for the caller to open.
 */
package com.samsung.scpm.pdm.e2ee.provider

import core.IndexedBooleanSupplier

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Logger

class E2eeProvider : ContentProvider() {
    private val logger = Logger.get("E2eeProvider")
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    /**
     * Never returns null: an unknown method yields an empty Bundle, and a false result leaves only
     * the boolean in it.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        logger.i("call: method: $method")
        val bundle = Bundle()

        if (method == "e2ee_support") {
            // The key lookup runs only if the device check passes, because && short-circuits.
            val result = isDeviceSupported() && hasFabricKey()
            bundle.putBoolean("e2eeSupportResult", result)
            if (result) {
                bundle.putString("packageName", "com.samsung.android.scpm")
                bundle.putString("deepLinkPath", "scpm://com.samsung.android.scpm/e2ee/recovery/reset")
            }
            logger.d { "call: $method: $bundle" }
            logger.i("call: $method: $result")
        } else {
            logger.e("wrong method: $method")
        }

        return bundle
    }

    /** Checks if the device supports End-to-End Encryption (E2EE); only type 1 is supported. */
    private fun isDeviceSupported(): Boolean {
        val type = FaultBarrier.get(IndexedBooleanSupplier(17), 0, true).obj
        val result = type == 1
        logger.i("isDeviceSupported: $result (type: $type)")
        return result
    }

    /** Checks if the device has a Fabric key with a non-empty id. */
    private fun hasFabricKey(): Boolean {
        // Exceptions from the key lookup are logged and become false, so call still answers.
        return runCatching {
            val keyId = KeyManagementHolder.keyManagement.fabricKeyManager.id
            keyId != null && keyId.isNotEmpty()
        }
            .onFailure { e -> logger.e("hasFabricKey: error: $e") }
            .getOrDefault(false).also { logger.i("hasFabricKey: $it") }
    }
}
