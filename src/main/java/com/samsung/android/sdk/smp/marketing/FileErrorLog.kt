package com.samsung.android.sdk.smp.marketing

import java.nio.file.FileSystemException
import java.nio.file.Path

// Counts errors and keeps up to [limit] of them, wrapped with the path when one is set.
class FileErrorLog {
    @JvmField
    var errorCount: Int = 0
    @JvmField
    var errors: Any? = null
    @JvmField
    var path: Any? = null
    @JvmField
    var limit: Int = 0

    fun addError(ex: Exception) {
        errorCount++
        @Suppress("UNCHECKED_CAST")
        val errors = this.errors as ArrayList<Exception>
        // Past the limit, errors are still counted but no longer kept.
        if (errors.size >= limit) return

        errors.add((path as Path?)?.let { FileSystemException(it.toString()).initCause(ex) as FileSystemException }
            ?: ex
        )
    }
}
