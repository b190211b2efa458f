/*
 * Turns a request entity into an OkHttp RequestBody. Strings are encoded with the optional media
 * type, file streams and files are streamed, and anything else, including null, yields one shared
 * empty body. Streamed bodies start at the request's range offset and may report progress to the
 * request's listener after each chunk. They close the stream only when it was opened here from a
 * File.
 */
package com.samsung.scsp.framework.core.network.okhttp

import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Logger
import com.samsung.scsp.framework.core.network.HttpRequest
import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.source

internal class RequestBodyFactory {
    companion object {
        private const val BUFFER_SIZE = 32768
        private val logger = Logger.get("RequestBodyFactory")
        private val EMPTY_BODY = "".toRequestBody(null)

        private fun fileSize(file: FileInputStream): Number = file.channel.size()

        @JvmStatic
        fun get(
            httpRequest: HttpRequest,
            entity: Any?,
            mediaType: String?
        ): RequestBody = when (entity) {
            is String -> logger.d { "String: ${entity.length}" }.let {
                entity.toRequestBody(mediaType?.toMediaTypeOrNull())
            }

            is FileInputStream -> logger.d { "FileInputStream: ${FaultBarrier.get({ fileSize(entity) }, 0).obj}" }
                .let { fromFileInputStream(httpRequest, mediaType, entity, false) }

            is File -> logger.d { "File: ${entity.absolutePath}" }
                .let { fromFileInputStream(httpRequest, mediaType, entity.inputStream(), true) }

            else -> logger.d { "EMPTY_BODY: content is null? ${entity == null}" }.let { EMPTY_BODY }
        }

        private fun fromFileInputStream(httpRequest: HttpRequest, mediaType: String?, file: FileInputStream, autoclose: Boolean): RequestBody {
            val length = file.channel.size()
            // Skips the first range bytes so the body carries only the remainder of the file.
            file.skip(httpRequest.range)

            return object : RequestBody() {
                // Counting starts at range, so progress is measured against the whole file: with
                // range 1000 on a 5000-byte file, the first report is 1000 plus the chunk size.
                private var transfered = httpRequest.range

                // A positive request length wins; otherwise the rest of the file is sent, e.g.
                // 5000 bytes minus range 1000 gives 4000.
                override fun contentLength(): Long = httpRequest.length.takeIf { it > 0 } ?: (length - httpRequest.range)

                override fun contentType(): MediaType? = mediaType?.toMediaTypeOrNull()

                // The source is left open; the stream is closed only when autoclose is set.
                override fun writeTo(sink: BufferedSink) {
                    var remaining = contentLength()
                    val source = file.source()
                    while (remaining > 0L) {
                        // Reads at most 32768 bytes, or the remaining count if smaller, into the
                        // sink's buffer; -1 means the stream ended before the expected length.
                        val count = source.read(sink.buffer, minOf(BUFFER_SIZE.toLong(), remaining))
                        if (count == -1L)
                            break
                        sink.flush()
                        remaining -= count
                        httpRequest.progressListener?.takeIf { length > 0 }?.let { pl ->
                            transfered += count
                            pl.onProgress(transfered, length)
                        }
                    }
                    if (autoclose)
                        file.close()
                }
            }
        }
    }
}
