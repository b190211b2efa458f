/*
 * Acts both as a Gson object constructor, which builds an empty sorted collection chosen by myInt,
 * and as a protobuf enum map for visibility numbers. The shared instance has myInt 0, so it builds
 * TreeMaps; it is created lazily by a synchronized getter.
 */
package app.access

import com.google.gson.internal.ObjectConstructor
import java.util.TreeMap
import java.util.TreeSet
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.Internal
import okio.Path
import okio.Path.Companion.toPath

class AccessManager(val myInt: Int) : ObjectConstructor<Any>, Internal.EnumLiteMap<ProtoBuf.Visibility> {

    override fun findValueByNumber(number: Int): ProtoBuf.Visibility? {
        return ProtoBuf.Visibility.valueOf(number)
    }

    // Type 3 builds a sorted set, every other type a sorted map.
    override fun construct(): Any {
        return when (myInt) {
            3 -> TreeSet<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    companion object {
        @JvmField
        var instance: AccessManager? = null

        @JvmStatic
        fun openStringSource(str: String, closeInput: Boolean): Path {
            return str.toPath(closeInput)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): AccessManager {
            // Runs under the companion lock, so concurrent first calls still create one instance.
            if (instance == null) {
                instance = AccessManager(0)
            }
            return instance!!
        }
    }
}
