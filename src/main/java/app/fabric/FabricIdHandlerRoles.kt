/*
 * Path helpers and a component wrapper. isNotClassFile cuts a path's raw bytes down to the part
 * after its last separator and tests that part for a .class ending. relativize removes the root's
 * text as a prefix, turns backslashes into forward slashes and resolves the rest with the /
 * operator. wrapComponents maps a registrar's component list into new ComponentSpec objects, so
 * each named spec carries a DispatchTask built from the original spec and its name.
 */
package app.fabric

import agent.request.DispatchTask
import com.google.firebase.components.ComponentRegistrar
import components.ComponentSpec
import okio.ByteString
import okio.Path

// The members of FabricIdHandler that are pieces of libraries (okio's path helpers, Firebase's
// component registrar): only other library pieces call them, so this file stays out of the build
// (build-excludes.txt); the KMX fabric id, key removal and package check stay in FabricIdHandler.kt.
class FabricIdHandler(@JvmField val type: Int) {
    companion object {
        /**
         * This method can handle file path that contains `/` or `\`
         */
        @JvmStatic
        fun Path.isNotClassFile(): Boolean {
            val slash = okio.internal.b.c
            val sl = okio.internal.f_2.a
            val bl = okio.internal.f_2.b
            var name = bytes
            // Looks for the last sl first, and searches for bl only when no sl exists.
            var lastSlash = name.lastIndexOf(sl)
            if (lastSlash == -1) {
                lastSlash = name.lastIndexOf(bl)
            }
            if (lastSlash != -1) {
                // Only the bytes after the separator are kept, so a path that ends in a separator
                // leaves an empty name, which never ends in .class.
                name = name.substring(lastSlash + 1)
            } else if (volumeLetter != null && name.size == 2) {
                // A two-byte path that has a volume letter and no separator has no file name, so
                // the name is emptied and the path is reported as not a class file.
                name = ByteString.EMPTY
            }
            // Case-insensitive, so "A.CLASS" is a class file.
            return !name.utf8().endsWith(".class", true)
        }

        /**
         * Convert the object file path to a relative one
         */
        @JvmStatic
        fun Path.relativize(root: Path): Path =
            okio.internal.b.c / bytes.utf8().removePrefix(root.bytes.utf8()).replace('\\', '/')
    }

    /**
     * Keeps order and size. Entries with a null name pass through unchanged. Others are rebuilt
     * with identical fields, except the sixth argument becomes a DispatchTask wrapping the
     * original.
     */
    @Suppress("UNCHECKED_CAST")
    fun wrapComponents(components: ComponentRegistrar): List<ComponentSpec> {
        // The cast is unchecked, so a list holding another element type fails only inside map,
        // when an element is first used as a ComponentSpec.
        return (components.components as List<ComponentSpec>).map { m ->
            val name = m.name
            return@map if (name == null) {
                // Unnamed specs are returned as the same object, not rebuilt.
                m
            } else {
                ComponentSpec(
                    name,
                    m.providedInterfaces,
                    m.dependencies,
                    m.instantiation,
                    m.type,
                    DispatchTask(m, 6, name),
                    m.publishedEvents
                )
            }
        }
    }
}
