/*
 * Represents an outgoing request body as a media type, a byte length and a write into an okio
 * BufferedSink, with factories that wrap byte arrays, strings, ByteStrings and files in anonymous
 * subclasses. Every byte-array path, including strings after encoding, ends in createFromBytes,
 * which checks the slice before capturing it.
 */
package okhttp3

import okio.BufferedSink
import okio.ByteString
import okio.source
import java.io.File
import java.nio.charset.Charset

/**
 * Supplies the request body for a request.
 */
abstract class RequestBody {
    /** Returns the Content-Type header for this body.  */
    abstract fun contentType(): MediaType?

    /**
     * Returns the number of bytes that will be written in a call to [writeTo].
     */
    abstract fun contentLength(): Long

    /**
     * Writes the content of this request to [sink].
     */
    abstract fun writeTo(sink: BufferedSink)

    /**
     * Defaults to false, as does isDuplex; none of the factories below override either.
     */
    open fun isOneShot(): Boolean {
        return false
    }

    open fun isDuplex(): Boolean {
        return false
    }

    companion object {

        @JvmStatic
        fun create(contentType: MediaType?, content: ByteArray): RequestBody {
            return create(contentType, content, 0, content.size)
        }

        @JvmStatic
        fun create(contentType: MediaType?, content: ByteArray, offset: Int): RequestBody {
            // Takes everything from offset to the end; an offset past the end gives a negative
            // count, which createFromBytes rejects.
            return create(contentType, content, offset, content.size - offset)
        }

        @JvmStatic
        fun create(contentType: MediaType?, content: ByteArray, offset: Int, byteCount: Int): RequestBody {
            return createFromBytes(contentType, content, offset, byteCount)
        }

        @JvmStatic
        @JvmOverloads
        @JvmName("create")
        fun ByteArray.create(contentType: MediaType? = null, offset: Int = 0): RequestBody {
            return createFromBytes(contentType, this, offset, size - offset)
        }

        @JvmStatic
        fun create(contentType: MediaType?, file: File): RequestBody {
            return file.create(contentType)
        }

        @JvmStatic
        fun create(contentType: MediaType?, content: String): RequestBody {
            return content.create(contentType)
        }

        @JvmStatic
        fun create(contentType: MediaType?, byteString: ByteString): RequestBody {
            return byteString.create(contentType)
        }

        @JvmStatic
        fun String.create(contentType: MediaType?): RequestBody {
            // Both locals may change below: the media type can gain a utf-8 charset parameter or
            // become null, and the charset stays UTF-8 when no media type is given.
            var contentType = contentType
            var charset: Charset = Charsets.UTF_8
            if (contentType != null) {
                // Look up the charset parameter of the content type.
                var charsetName: String? = null
                val namesAndValues = contentType.c
                // Parameters are read as alternating name and value entries, so only even indices
                // are compared and the value sits at i + 1; the first charset name matched
                // case-insensitively wins.
                for (i in namesAndValues.indices step 2) {
                    if (namesAndValues[i].equals("charset", ignoreCase = true)) {
                        charsetName = namesAndValues[i + 1]
                        break
                    }
                }
                var resolved: Charset? = null
                if (charsetName != null) {
                    // An unknown or malformed charset name throws IllegalArgumentException, which
                    // is swallowed so encoding falls back to UTF-8.
                    try {
                        resolved = Charset.forName(charsetName)
                    } catch (e: IllegalArgumentException) {
                    }
                }
                // With no usable charset, the text is encoded as UTF-8 and the media type is
                // rebuilt with '; charset=utf-8' appended; if that rebuild throws, the body has no
                // media type.
                if (resolved == null) {
                    charset = Charsets.UTF_8
                    try {
                        contentType = k.e("$contentType; charset=utf-8")
                    } catch (e: IllegalArgumentException) {
                        contentType = null
                    }
                } else {
                    charset = resolved
                }
            }
            val bytes = toByteArray(charset)
            return createFromBytes(contentType, bytes, 0, bytes.size)
        }

        @JvmStatic
        fun ByteString.create(contentType: MediaType?): RequestBody {
            return object : RequestBody() {
                override fun contentType(): MediaType? = contentType

                override fun contentLength(): Long = size.toLong()

                override fun writeTo(sink: BufferedSink) {
                    sink.write(this@create)
                }
            }
        }

        @JvmStatic
        fun File.create(contentType: MediaType?): RequestBody {
            return object : RequestBody() {
                override fun contentType(): MediaType? = contentType

                override fun contentLength(): Long = length()

                override fun writeTo(sink: BufferedSink) {
                    // Opens a fresh source on each call and closes it afterwards, so every write
                    // reads the file from its start.
                    source().use {
                        sink.writeAll(it)
                    }
                }
            }
        }

        @JvmStatic
        fun create(data: ByteArray, mediaType: MediaType?, offset: Int, byteCount: Int): RequestBody {
            return createFromBytes(mediaType, data, offset, byteCount)
        }

        fun createFromBytes(contentType: MediaType?, content: ByteArray, offset: Int, byteCount: Int): RequestBody {
            val size = content.size.toLong()
            val offsetLong = offset.toLong()
            val byteCountLong = byteCount.toLong()
            // offset and byteCount must lie inside content
            if ((offsetLong or byteCountLong) < 0L || offsetLong > size || size - offsetLong < byteCountLong) {
                throw ArrayIndexOutOfBoundsException()
            }
            // The array is captured, not copied, so changes made to it before writeTo runs change
            // the bytes written.
            return object : RequestBody() {
                override fun contentType(): MediaType? = contentType

                override fun contentLength(): Long = byteCount.toLong()

                override fun writeTo(sink: BufferedSink) {
                    sink.write(content, offset, byteCount)
                }
            }
        }
    }
}
