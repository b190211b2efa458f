/*
 * Pairs an integer type with a value object. The one-argument constructor picks a latch or
 * collection for value by type, and the byte writers treat value as a ByteArrayOutputStream. The
 * companion's two loaders read the keystore_user_key table, sorted by expire_time ascending, into
 * AesKey arrays: one from the alias columns and one from the hash columns. instance is volatile,
 * so a write from one thread is seen by readers on others.
 */
package app.keystore

import com.samsung.scsp.common.ScpmDataBaseManager
import com.samsung.scsp.pdm.certificate.AesKey
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

class KeyStoreAdapter(
    @JvmField val type: Int,
    @JvmField var value: Any?
) {
    constructor(type: Int, flag: Boolean) : this(type, null)

    constructor(type: Int) : this(type, null) {
        // Any type other than 3, 12 or 14 falls back to a HashSet, so value is never null after
        // this constructor.
        this.value = when (type) {
            3 -> CountDownLatch(1)
            12 -> ConcurrentHashMap<Any, Any>(1)
            14 -> LinkedHashSet<Any>()

            else -> HashSet<Any>()
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: KeyStoreAdapter? = null

        @JvmStatic
        fun loadAllKeys(): Array<AesKey?>? {
            val manager = ScpmDataBaseManager.getInstance()
            val cursor = manager.query(
                "keystore_user_key", null, null, null, null, null, "expire_time asc"
            )
            cursor.use {
                val keysCount = cursor.count
                // A zero or negative count returns null instead of an empty array, so callers must
                // check for null.
                if (keysCount <= 0) {
                    return null
                }
                val keys = arrayOfNulls<AesKey>(keysCount)
                var i = 0
                // The current row is read before next() is ever called, so this relies on query
                // returning a cursor already on its first row; absent values take the defaults
                // given to getString and getLong.
                do {
                    val combo = AesKey()
                    combo.aes128Key = cursor.getString("alias_aes128", "")
                    combo.aes256Key = cursor.getString("alias_aes256", "")
                    combo.expireTime = cursor.getLong("expire_time", 0L)
                    keys[i] = combo
                    i++
                } while (cursor.next())
                return keys
            }
        }

        @JvmStatic
        fun loadHashKeys(): Array<AesKey?>? {
            val manager = ScpmDataBaseManager.getInstance()
            val cursor = manager.query(
                "keystore_user_key", null, null, null, null, null, "expire_time asc"
            )
            cursor.use {
                val rawCount = cursor.count
                if (rawCount <= 0) {
                    return null
                }
                val entries = arrayOfNulls<AesKey>(rawCount)
                var idx = 0
                do {
                    val combo = AesKey()
                    combo.expireTime = cursor.getLong("expire_time", 0L)
                    combo.aes128Key = cursor.getString("hash_aes128", "")
                    combo.aes256Key = cursor.getString("hash_aes256", "")

                    entries[idx++] = combo
                } while (cursor.next())
                return entries
            }
        }
    }

    // values above 127 are written as 0x80 | byte count, followed by the big-endian bytes
    fun writeVarInt(i: Int) {
        // For example, 300 (0x12C) needs two bytes, so it writes 0x82, then 0x01, then 0x2C.
        // Negative values fail this test and write only their low byte.
        if (i > 127) {
            var tmp = i
            var bytes = 1
            // The loop counts the bytes the value needs by shifting right 8 bits at a time until
            // nothing remains.
            while (tmp ushr 8 != 0) {
                tmp = tmp ushr 8
                bytes++
            }
            writeByte((bytes or 0x80).toByte().toInt())
            var s = (bytes - 1) * 8

            while (s >= 0) {
                writeByte((i shr s).toByte().toInt())
                s -= 8
            }
            return
        }
        writeByte(i.toByte().toInt())
    }

    fun writeByte(i: Int) {
        (value as java.io.ByteArrayOutputStream).write(i)
    }
}
