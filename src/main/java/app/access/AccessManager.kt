package app.access

import android.net.Uri
import android.os.Bundle
import appcontext.AppContext
import com.google.gson.internal.ObjectConstructor
import com.samsung.android.kmxservice.sdk.util.KmxLog
import java.util.TreeMap
import java.util.TreeSet
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.Internal
import okio.Path
import okio.Path.Companion.toPath

class AccessManager(val myInt: Int) : ObjectConstructor<Any>, Internal.EnumLiteMap<ProtoBuf.Visibility> {

    override fun findValueByNumber(number: Int): ProtoBuf.Visibility? {
        // An unknown number yields null, which is why the return is nullable.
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
            // closeInput is passed as okio's normalize flag, so true collapses '.' and '..'
            // segments.
            return str.toPath(closeInput)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): AccessManager {
            if (instance == null) {
                instance = AccessManager(0)
            }
            return instance!!
        }

        /**
         * Asks the KMX service whether this app may use the given service id.
         */
        @JvmStatic
        fun isAllowedPackage(serviceId: String): Boolean {
            val context = AppContext.Holder.context
            val bundle = Bundle()
            val packageName = context.packageName
            bundle.putString("V_KMX_SERVICE_ID", serviceId)
            bundle.putString("V_KMX_PACKAGE_NAME", packageName)
            // A missing provider or a null reply counts as not allowed.
            val result = context.contentResolver
                .call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IS_VALID_PACKAGE", null, bundle)
                ?: return false
            // getInt reads a missing V_KMX_ERROR_CODE as 0, which counts as allowed.
            val errorCode = result.getInt("V_KMX_ERROR_CODE")
            KmxLog.log("AccessManagementImpl", "[isAllowPackage] : $serviceId | $errorCode")
            return errorCode == 0
        }
    }
}
