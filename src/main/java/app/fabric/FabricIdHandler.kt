/*
 * Talks to the KMX service through content provider calls on the E2EE_Call URI, each sending a
 * method name and a Bundle and reading a Bundle back, where V_KMX_ERROR_CODE 0 means success. The
 * companion methods keep the service's stored fabric ID in step with the local value and check
 * package access. Instances remove keys and, as a Gson ObjectConstructor, create ordered
 * collections. A null reply from the service is treated as failure throughout.
 */
package app.fabric

import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.google.gson.internal.ObjectConstructor
import com.samsung.android.kmxservice.sdk.util.KmxLog
import kmx.deviceinfo.SdkContext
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
            val fabricId = SdkContext.getSdkVersion()
            ErrorReporter.checkNotNull(301, fabricId, "8-1|Invalid GUID(FabricId). GUID is NULL")

            val bundle =
                SdkContext.defaultChannelCache.context.contentResolver.call(
                    e2eeCallUri, "KMX_GET_FID", null, null
                )
            if (bundle == null) {
                Log.e(tag, "8-2| KmxService return value is null")
                return 1
            }

            // Stays null when the service reports a nonzero code or holds no ID, which skips the
            // clear step. Bundle.getInt gives 0 for a missing key, so a reply with no error code
            // counts as success.
            var fabricIdValueFromKmx: String? = null

            // get KMX FabricId and compare with fabricIdValueFromProperties
            if (bundle.getInt(V_KMX_ERROR_CODE) == 0) {
                fabricIdValueFromKmx = bundle.getString(V_KMX_FABRIC_ID)
            }

            fabricIdValueFromKmx?.let {
                // Example: the service holds "A" and the local value is "B". KMX_CLEAR_ALL is sent
                // carrying the old "A", then KMX_SET_FID stores "B". If both are "B", only the set
                // is sent.
                if (fabricId != it) {
                    // perform clear because fabric ID is changed
                    val bundleClearKeys = Bundle()
                    bundleClearKeys.putString(V_KMX_FABRIC_ID, it)
                    Log.i(tag, "8-2| Perform clearing all key because fabric ID is changed")

                    SdkContext.defaultChannelCache.context.contentResolver.call(
                        e2eeCallUri, "KMX_CLEAR_ALL", null, bundleClearKeys
                    )
                }
            }

            // set fabric ID
            val bundleFabricId = Bundle()
            bundleFabricId.putString(V_KMX_FABRIC_ID, fabricId)
            // Sent on every run, even when the IDs already match. Its reply is not checked.
            SdkContext.defaultChannelCache.context.contentResolver.call(
                e2eeCallUri, "KMX_SET_FID", null, bundleFabricId
            )
            return 0
        }

        /**
         * Asks the KMX service whether this app may use the given service id.
         */
        @JvmStatic
        fun isAllowedPackage(serviceId: String): Boolean {
            // Sends both the service id and this app's own package name. The answer is true only
            // for error code 0. A null reply gives false, but a reply that lacks the code reads as
            // 0 and so gives true.
            val context = SdkContext.getContext()
            val bundle = Bundle()
            val packageName = context.packageName
            bundle.putString("V_KMX_SERVICE_ID", serviceId)
            bundle.putString("V_KMX_PACKAGE_NAME", packageName)
            val result = context.contentResolver
                .call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IS_VALID_PACKAGE", null, bundle)
                ?: return false
            val errorCode = result.getInt("V_KMX_ERROR_CODE")
            KmxLog.log("AccessManagementImpl", "[isAllowPackage] : $serviceId | $errorCode")
            return errorCode == 0
        }
    }

    /**
     * keyTypeInt 1 deletes a service key named by V_KMX_SERVICE_ID, and any other value, for
     * example 2, deletes by V_KMX_KEY_ID. Returns true only when the reply carries error code 0.
     */
    fun removeKey(keyTypeInt: Int, keyId: String?): Boolean {
        // A null or empty id is reported with code 4 and never reaches the service.
        if (keyId == null || keyId.isEmpty()) {
            ErrorReporter.report(
                4,
                "30|Remove Key Error !! Key Id is Invalid. Key Type is$keyTypeInt"
            )
            return false
        }

        val extra = Bundle()
        val container: Bundle
        if (keyTypeInt == 1) {
            extra.putString("V_KMX_SERVICE_ID", keyId)
            container = SdkContext.defaultChannelCache.context.contentResolver.call(
                Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                "KMX_DELETE_SERVICE_KEY", null, extra
            ) ?: run {
                Log.e(
                    "KmxKeyHandlerImpl",
                    "[0|removeKeyInternal] Cannot remove service key."
                )
                return false
            }
        } else {
            extra.putString("V_KMX_KEY_ID", keyId)
            container = SdkContext.defaultChannelCache.context.contentResolver.call(
                Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                "KMX_DELETE_KEY", null, extra
            ) ?: run {
                Log.e(
                    "KmxKeyHandlerImpl",
                    "[1|removeKeyInternal] Cannot remove key."
                )
                return false
            }
        }

        val errorCode = container.getInt("V_KMX_ERROR_CODE")
        Log.i(
            "KmxKeyHandlerImpl",
            "[RemoveKeyInternal] removeKeyId :$keyId/Key type :$keyTypeInt/ code :$errorCode"
        )

        // Code 6 is the only code that is also reported. Any other nonzero code simply returns
        // false.
        return if (errorCode == 6) {
            ErrorReporter.report(
                6,
                "30-1|Remove Key Error !! TA error$keyTypeInt"
            )
            false
        } else errorCode == 0
    }

    /**
     * Type 3 yields a LinkedHashSet and any other value yields a LinkedHashMap, so both keep
     * insertion order.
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
