package app.fabric

import agent.request.DispatchTask
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.google.firebase.components.ComponentRegistrar
import com.google.gson.internal.ObjectConstructor
import components.ComponentSpec
import kmx.deviceinfo.SdkContext
import notify.NotificationHelper
import okio.ByteString
import okio.Path
import smp.handler.ErrorReporter

class FabricIdHandler(@JvmField val type: Int) : ObjectConstructor<Any> {
    companion object {
        const val tag = "KmxFabricIdHandlerImpl"

        // fabric ID KEY
        private const val V_KMX_FABRIC_ID = "V_KMX_FABRIC_ID"

        // bundle key
        private const val V_KMX_ERROR_CODE = "V_KMX_ERROR_CODE"

        // kmx Uri
        private val e2eeCallUri = Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call")

        @JvmStatic
        fun syncFabricId(): Int {
            val fabricId = SdkContext.sdkVersion
            ErrorReporter.checkNotNull(301, fabricId, "8-1|Invalid GUID(FabricId). GUID is NULL")

            val bundle =
                NotificationHelper.defaultChannelCache.context.contentResolver.call(
                    e2eeCallUri, "KMX_GET_FID", null, null
                )
            if (bundle == null) {
                Log.e(tag, "8-2| KmxService return value is null")
                return 1
            }

            var fabricIdValueFromKmx: String? = null

            // get KMX FabricId and compare with fabricIdValueFromProperties
            if (bundle.getInt(V_KMX_ERROR_CODE) == 0) {
                fabricIdValueFromKmx = bundle.getString(V_KMX_FABRIC_ID)
            }

            fabricIdValueFromKmx?.let {
                // If the service reports an ID that differs from the local one, all keys are
                // cleared before the local ID is stored. A null service ID, from an error or a
                // missing key, skips the clear.
                if (fabricId != it) {
                    // perform clear because fabric ID is changed
                    val bundleClearKeys = Bundle()
                    // The clear request carries the service's old ID, not the local one.
                    bundleClearKeys.putString(V_KMX_FABRIC_ID, it)
                    Log.i(tag, "8-2| Perform clearing all key because fabric ID is changed")

                    NotificationHelper.defaultChannelCache.context.contentResolver.call(
                        e2eeCallUri, "KMX_CLEAR_ALL", null, bundleClearKeys
                    )
                }
            }

            // set fabric ID
            val bundleFabricId = Bundle()
            bundleFabricId.putString(V_KMX_FABRIC_ID, fabricId)
            NotificationHelper.defaultChannelCache.context.contentResolver.call(
                e2eeCallUri, "KMX_SET_FID", null, bundleFabricId
            )
            return 0
        }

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
                name = name.substring(lastSlash + 1)
            } else if (volumeLetter != null && name.size == 2) {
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
        return (components.components as List<ComponentSpec>).map { m ->
            val name = m.name
            return@map if (name == null) {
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

    /**
     * Returns a new, empty, insertion-ordered collection: a set for type 3, a map for any other
     * type.
     */
    override fun construct(): Any {
        return when (type) {
            3 -> {
                LinkedHashSet<Any?>()
            }
            else -> {
                LinkedHashMap<Any?, Any?>()
            }
        }
    }
}
