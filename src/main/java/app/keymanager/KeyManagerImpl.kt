/*
 * Implements KeyManagementApi by forwarding each key operation to the E2EE_Call content provider
 * through ContentResolver.call. Inputs are packed into a Bundle under fixed KMX_ and V_KMX_ keys,
 * and results plus V_KMX_ERROR_CODE are read back from the returned Bundle. The three-argument
 * constructor builds the managers that the methods later cast out of first, second and third: a
 * ServiceKeyManager2 for service keys and two linked DeviceKeyManager2 instances for device and
 * fabric keys, all given the same keyIdStore handler. Service key ids returned by the provider are
 * cached in the ServiceKeyStore. Where l_2.g() is true, device-key retrieval and fabric-key import
 * and export switch to the _PQC provider methods, which carry extra fields. Failures go to
 * ErrorReporter with numeric codes and tagged messages, and methods return null or false when no
 * Bundle comes back.
 */
package app.keymanager

import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.fabric.FabricIdHandler
import app.keymanagement.DeviceKeyManager2
import app.keymanagement.ServiceKeyManager2
import com.google.gson.Gson
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxCertChainData
import com.samsung.android.kmxservice.sdk.util.f_2
import com.samsung.android.kmxservice.sdk.util.k
import com.samsung.android.kmxservice.sdk.util.l_2
import devicekey.DeviceKeyBundle
import escrow.DataPair
import keyapi.KeyManagementApi
import keyapi.ServiceKeyProvider
import kmx.deviceinfo.DeviceInfoManager
import kmx.deviceinfo.SdkContext
import kmx.storage.AppInfo
import kmx.storage.BytePair
import kmx.storage.ServiceKeyStore
import org.json.JSONException
import org.json.JSONObject
import smp.handler.ErrorReporter
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Base64

/** Holds up to three values whose meaning depends on [switchingId]. */
class KeyManagerImpl : KeyManagementApi {
    /**
     * Fixed at construction: the three-argument constructor sets it to 4, and the other two take
     * it from the caller.
     */
    @JvmField
    val switchingId: Int
    /**
     * Set to the ServiceKeyManager2 by the three-argument constructor. The service-key methods,
     * getKeyStore and getChallenge cast it back, so they need an instance built that way.
     */
    @JvmField
    var first: Any? = null
    /**
     * Set to the DeviceKeyManager2 that getDeviceKey and removeDeviceKey cast back.
     */
    @JvmField
    var second: Any? = null
    /**
     * Set to the DeviceKeyManager2 built around the one in second. removeFabricKey,
     * establishSession and createFabricKey cast it back.
     */
    @JvmField
    var third: Any? = null

    /**
     * Leaves first, second and third null, so a method that casts one of them to a manager type
     * throws on such an instance.
     */
    constructor(switchingId: Int) {
        this.switchingId = switchingId
    }

    /**
     * Stores all four values as given; note that switchingId is the third argument, not the first.
     */
    constructor(first: Any?, second: Any?, switchingId: Int, third: Any?) {
        this.switchingId = switchingId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Wires the managers together: the same status and keyIdStore handlers go to both device
     * managers, and keyIdStore also becomes the service manager's sharedState, so fabric, device
     * and service removals go through shared objects.
     */
    constructor(util: k?, serviceKeyStore: ServiceKeyStore?, sakProvider: DeviceInfoManager?) {
        switchingId = 4
        // Two separate FabricIdHandler instances, each built with 2; keyIdStore is the one that
        // removeServiceKey later reaches through sharedState.
        val status = FabricIdHandler(2)
        val keyIdStore = FabricIdHandler(2)
        val deviceKeyManager = DeviceKeyManager2(sakProvider, status, keyIdStore)
        second = deviceKeyManager
        // This manager receives the one stored in second, so the two device managers are linked as
        // well as sharing both handlers.
        third = DeviceKeyManager2(sakProvider, deviceKeyManager, status, keyIdStore)
        val serviceKeyManager = ServiceKeyManager2()
        // Sets the service manager's starting state explicitly: no cached service id, not
        // validated, and a fresh Any as hub.
        serviceKeyManager.cachedServiceId = null
        serviceKeyManager.validated = false
        serviceKeyManager.hub = Any()
        serviceKeyManager.certificateSource = util
        serviceKeyManager.keyCache = serviceKeyStore
        serviceKeyManager.sharedState = keyIdStore
        first = serviceKeyManager
    }

    /**
     * Fetches the device member key, its signature and its certificate chain from the provider.
     * The PQC method also yields an encapsulation key and its signature; the plain path leaves
     * those two DeviceKeyBundle fields null.
     */
    override fun getDeviceKey(): DeviceKeyBundle? {
        val deviceKeyManager = second as DeviceKeyManager2
        // The result of syncFabricId is not used here, whereas createFabricKey passes it to
        // checkError.
        FabricIdHandler.syncFabricId()
        f_2.m("DeviceKeyManagementImpl", "[DeviceKeyPQC] : " + deviceKeyManager.describe())
        var triple: Triple<ByteArray?, ByteArray?, Array<X509Certificate>?>? = null
        var result: DeviceKeyBundle? = null
        var certificates: Array<X509Certificate>? = null
        // When l_2.g() is true, the provider method is KMX_GET_DEVICE_KEY_PQC, and all five fields
        // are then required.
        if (l_2.g()) {
            val b = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_DEVICE_KEY_PQC", null, null)
            ErrorReporter.checkNotNull(b, 103, "9-PQC|Fail to get device key")
            // This guard keeps the field reads off a null Bundle, whatever checkNotNull does with
            // the null.
            if (b != null) {
                ErrorReporter.checkError(b.getInt("V_KMX_ERROR_CODE"), "9-1-PQC|Fail to get device key")
                val byteArray = b.getByteArray("KMX_MEMBER_KEY")
                val byteArray2 = b.getByteArray("KMX_SIGNATURE")
                val singletonList = b.getSerializable("KMX_CERT_CHAIN")
                // The chain is taken only when the serializable is KmxCertChainData. Any other
                // type leaves certificates null, and that null is reported by the check at 94.
                if (singletonList is KmxCertChainData) {
                    certificates = singletonList.mCertChain
                }
                val byteArray3 = b.getByteArray("KMX_ENCAP_KEY")
                val byteArray4 = b.getByteArray("KMX_ENCAP_SIGNATURE")
                // Each missing field is reported separately with code 103, and the tag on each
                // message names the field.
                ErrorReporter.checkNotNull(byteArray, 103, "9-2-PQC|Fail to get device key | memKey is NULL")
                ErrorReporter.checkNotNull(byteArray2, 103, "9-2-PQC|Fail to get device key | signature is NULL")
                ErrorReporter.checkNotNull(certificates, 103, "9-2-PQC|Fail to get device key | certificates is NULL")
                ErrorReporter.checkNotNull(byteArray3, 103, "9-2-PQC|Fail to get device key | pqcPubKey is NULL")
                ErrorReporter.checkNotNull(byteArray4, 103, "9-2-PQC|Fail to get device key | pqcPubKeySign is NULL")
                // The bundle is built even if a field was reported null, unless ErrorReporter
                // stopped the call.
                result = DeviceKeyBundle(byteArray, byteArray2, certificates, byteArray3, byteArray4)
            }
        } else {
            FabricIdHandler.syncFabricId()
            f_2.m("DeviceKeyManagementImpl", "[DeviceKey] : " + deviceKeyManager.describe())
            // The non-PQC call passes no extras and reads only the key, the signature and the
            // chain.
            val b2 = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_DEVICE_KEY", null, null)
            ErrorReporter.checkNotNull(b2, 103, "9|Fail to get device key")
            if (b2 != null) {
                ErrorReporter.checkError(b2.getInt("V_KMX_ERROR_CODE"), "9-1|Fail to get device key")
                val byteArray6 = b2.getByteArray("KMX_MEMBER_KEY")
                val byteArray7 = b2.getByteArray("KMX_SIGNATURE")
                val singletonList2 = b2.getSerializable("KMX_CERT_CHAIN")
                if (singletonList2 is KmxCertChainData) {
                    certificates = singletonList2.mCertChain
                }
                ErrorReporter.checkNotNull(byteArray6, 103, "9-2|Fail to get device key | memKey is NULL")
                ErrorReporter.checkNotNull(byteArray7, 103, "9-2|Fail to get device key | signature is NULL")
                ErrorReporter.checkNotNull(certificates, 103, "9-2|Fail to get device key | certificates is NULL")
                // The three values pass through a Triple before being placed into the bundle at
                // 117.
                triple = Triple(byteArray6, byteArray7, certificates)
            }
            // If b2 was null, triple is still null here and the !! throws NullPointerException.
            result = DeviceKeyBundle(triple!!.first, triple.second, triple.third, null, null)
        }
        return result
    }

    /**
     * Deletes a fabric key id through the settings of the manager in third and returns removeKey's
     * result unchanged.
     */
    override fun removeFabricKey(fabricKeyId: String?): Boolean {
        val deviceKeyManager = third as DeviceKeyManager2
        f_2.m("FabricKeyManagementImpl", "[removeFabricKey] : $fabricKeyId")
        // The first argument to keyIdStore.removeKey picks the kind of id. 0 is used for fabric key
        // ids here and in establishSession, 1 for service key ids in isKeyPresent, and 2 for
        // device key ids in removeDeviceKey. fabricKeyId is null-checked with code 4 before the
        // removal.
        ErrorReporter.checkNotNull(fabricKeyId, 4, "27|Input Error : FabricKeyId cannot be null when remove key ")
        return deviceKeyManager.settings.removeKey(0, fabricKeyId)
    }

    /**
     * Imports one service key by sending single-entry maps keyed by the alias: alias to bytes, and
     * alias to serviceKeyId. Every entry in the returned id map is cached, and the result is the
     * alias passed in, once the returned map contains serviceKeyId as a key. Example: alias "a"
     * with id "svc1" sends {"a": bytes} and {"a": "svc1"}; a reply of {"svc1": "x"} caches
     * ("svc1", "x") and returns "a".
     */
    override fun importServiceKey(serviceKeyId: String?, serviceKeyAlias: String?, serviceKeyBytes: ByteArray?): String? {
        val serviceKeyManager = first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[importServiceKey] : $serviceKeyId")
        // Only the key bytes are checked; a null alias or id still becomes a valid HashMap key or
        // value.
        ErrorReporter.checkNotNull(serviceKeyBytes, 4, "14|Input Error : serviceKeyList is empty")
        val hashMap = HashMap<String?, ByteArray?>()
        hashMap[serviceKeyAlias] = serviceKeyBytes
        val hashMap2 = HashMap<String?, String?>()
        hashMap2[serviceKeyAlias] = serviceKeyId
        val bundle = Bundle()
        // The maps are copied into new HashMaps, which are Serializable as putSerializable
        // requires.
        bundle.putSerializable("V_KMX_SERVICE_KEY_LISTS", HashMap(hashMap))
        bundle.putSerializable("V_KMX_SERVICE_ID_LIST", HashMap(hashMap2))
        val call = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IMPORT_SERVICE_KEY", null, bundle)
        var hashMap3: Map<*, *>? = null
        if (call == null) {
            f_2.c("ServiceKeyManagementImpl", "[importServiceKeyInternal] Fail import service key")
        } else {
            val singletonList = call.getSerializable("V_KMX_SERVICE_KEY_ID_LIST")
            // Entries are cached only when the reply is a HashMap, and each key and value is cast
            // to String?, so non-string entries throw ClassCastException.
            if (singletonList is HashMap<*, *>) {
                for (obj in singletonList.entries) {
                    (serviceKeyManager.keyCache as ServiceKeyStore).saveServiceKeyId(SdkContext.getSdkVersion(), obj.key as String?, obj.value as String?)
                }
            }
            // Any other Map type is still accepted for the lookup at 164. A missing or non-Map
            // value instead reports the provider's error code.
            hashMap3 = if (singletonList is Map<*, *>) {
                singletonList
            } else {
                ErrorReporter.checkError(call.getInt("V_KMX_ERROR_CODE"), "16|Fail to import ServiceKey")
                null
            }
        }
        // Code 101 covers both a null reply Bundle and a reply without an id map.
        ErrorReporter.checkNotNull(hashMap3, 101, "14 | Fail to import ServiceKey")
        return if (hashMap3 != null) {
            ErrorReporter.checkNotNull(hashMap3[serviceKeyId], 101, "14-1 | Fail to import ServiceKey :$serviceKeyId")
            serviceKeyAlias
        } else {
            null
        }
    }

    /**
     * Returns true only when the provider answers with error code 0. Code 6 is also reported as a
     * TA error, any other non-zero code returns false without a report, and a null reply gives
     * false after code 1 is reported.
     */
    override fun validateRecoveryData(recoveryCode: String?, fabricKeyId: String?, escrowKey: ByteArray?): Boolean {
        Log.i("RecoveryDataManagementImpl", "[validateRecoveryData]")
        // The debug log prints *** in place of the recovery code.
        Log.d("RecoveryDataManagementImpl", "[validateRecoveryData] : ***")
        ErrorReporter.checkNotEmpty(302, fabricKeyId, "12-2|Fail to validate RecoveryData")
        ErrorReporter.checkNotEmpty(4, recoveryCode, "12-3|Input Error : recoveryCode is invalid")
        // A null or empty escrowKey is reported with code 4. The Bundle below is still built
        // unless ErrorReporter stops the call.
        if (escrowKey == null || escrowKey.isEmpty()) {
            ErrorReporter.checkError(4, "12-4|Input Error : recoveryData is invalid")
        }
        val bundle = Bundle()
        bundle.putString("KMX_RECOVERY_CODE", recoveryCode)
        bundle.putByteArray("KMX_ESCROW_DATA", escrowKey)
        // The fabric id field carries SdkContext.getSdkVersion(), the same value isServiceKeyValid
        // sends and ServiceKeyStore saves are keyed by.
        bundle.putString("V_KMX_FABRIC_ID", SdkContext.getSdkVersion())
        bundle.putString("V_KMX_FABRIC_KEY_ID", fabricKeyId)
        val call = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_VALIDATE_RECOVERY_DATA", null, bundle)
        ErrorReporter.checkNotNull(call, 1, "12-5|Fail to valid recovery data")
        var bl = false
        if (call != null) {
            val errorCode = call.getInt("V_KMX_ERROR_CODE")
            if (errorCode == 6) {
                ErrorReporter.checkError(6, "12-5|TA Error :")
            }
            bl = errorCode == 0
        }
        return bl
    }

    /**
     * Uses a nullable cast, so it returns null when first is null and throws ClassCastException
     * when first holds another type.
     */
    override fun getKeyStore(): ServiceKeyProvider? = first as ServiceKeyManager2?

    override fun removeDeviceKey(deviceId: String?): Boolean {
        // Deletes the device key id only when deviceId equals the SAK UID reported by the client.
        // It returns false when they differ or no device key id exists; otherwise it returns
        // removeKey's result for kind 2.
        val deviceKeyManager = second as DeviceKeyManager2
        f_2.m("DeviceKeyManagementImpl", "[removeDeviceKey] : $deviceId")
        ErrorReporter.checkNotNull(deviceId, 4, "29|Input Error : deviceId cannot be null")
        var z = false
        var sakUID = deviceKeyManager.client.getSakUid()
        // This condition is true for a null, empty or whitespace-only UID, the same test as
        // isNullOrBlank. In that case the UID is read once more, and a second blank result is
        // logged as 29-1 without stopping.
        if (sakUID == null || sakUID.isEmpty() || sakUID.codePoints().anyMatch { i: Int -> !Character.isWhitespace(i) }.not()) {
            sakUID = deviceKeyManager.client.getSakUid()
            if (sakUID == null || sakUID.isEmpty() || sakUID.codePoints().anyMatch { i: Int -> !Character.isWhitespace(i) }.not()) {
                f_2.c("DeviceKeyManagementImpl", "29-1| Fail to get SAK UID")
            }
        }
        // The device key id is read again below if the first read is null or empty. Example:
        // deviceId "u1", SAK UID "u1" and device key id "k1" lead to removeKey(2, "k1").
        var deviceKeyId = DeviceKeyManager2.getDeviceKeyId()
        // deviceId!! throws NullPointerException for a null id if checkNotNull at 202 let
        // execution continue.
        if (deviceId!! == sakUID) {
            if (deviceKeyId.isNullOrEmpty()) {
                deviceKeyId = DeviceKeyManager2.getDeviceKeyId()
            }
            if (!deviceKeyId.isNullOrEmpty()) {
                z = deviceKeyManager.settings.removeKey(2, deviceKeyId)
            }
        }
        return z
    }

    /**
     * Creates a service key for one service id and returns the alias the provider maps it to.
     * Every returned pair is cached, and then (serviceId, alias) is cached once more. Example: a
     * reply {"svc1": "alias1"} for "svc1" saves that pair twice and returns "alias1".
     */
    override fun createServiceKey(serviceId: String?): String? {
        val serviceKeyManager = first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[createServiceKey] : $serviceId")
        val arrayList = ArrayList<String?>()
        arrayList.add(serviceId)
        val bundle = Bundle()
        bundle.putStringArrayList("V_KMX_SERVICE_ID_LIST", ArrayList<String?>(arrayList))
        val call = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_CREATE_SERVICE_KEY", null, bundle)
        val serviceKeyStore = serviceKeyManager.keyCache as ServiceKeyStore
        var map: Map<*, *>? = null

        var serviceKeyAlias: String? = null
        if (call != null) {
            // The provider's error code is checked before the id map is read.
            ErrorReporter.checkError(call.getInt("V_KMX_ERROR_CODE"), "22|Service Key generation failure :")
            val singletonList = call.getSerializable("V_KMX_SERVICE_KEY_ID_LIST")
            if (singletonList is Map<*, *>) {
                map = singletonList
                for (obj in singletonList.entries) {
                    serviceKeyStore.saveServiceKeyId(SdkContext.getSdkVersion(), obj.key as String?, obj.value as String?)
                }
            } else {
                f_2.c("ServiceKeyManagementImpl", "[createServiceKey] Fail to create service key")
            }
        } else {
            f_2.c("ServiceKeyManagementImpl", "[createServiceKey] Fail to create service key")
        }
        // No map at all reports code 103 and returns null.
        if (map == null) {
            ErrorReporter.checkError(103, "21|Fail to create service Key :$serviceId")
        } else {
            // If the reply map lacks serviceId, the alias is null, that null is cached for
            // serviceId, and null is returned.
            serviceKeyAlias = map[serviceId] as String?
            serviceKeyStore.saveServiceKeyId(SdkContext.getSdkVersion(), serviceId, serviceKeyAlias)
        }
        return serviceKeyAlias
    }

    /**
     * Delegates the alias-to-id lookup to the ServiceKeyManager2 in first.
     */
    override fun getServiceKeyId(keyAlias: String?): String? = (first as ServiceKeyManager2).getServiceKeyId(keyAlias)

    /**
     * Stores the recovery code and escrow data for a fabric key id. It returns false only when no
     * Bundle comes back; any error code in a reply goes to checkError, and true is returned unless
     * that call stops the method.
     */
    override fun setRecoveryData(recoveryCode: String?, fabricKeyId: String?, recoveryData: ByteArray?): Boolean {
        ErrorReporter.checkNotEmpty(302, fabricKeyId, "11-1|Fail to set RecoveryData")
        FabricIdHandler.syncFabricId()
        val bundle = Bundle()
        // Unlike validateRecoveryData, no fabric id version is sent and neither the code nor the
        // data is checked for emptiness.
        bundle.putString("KMX_RECOVERY_CODE", recoveryCode)
        bundle.putByteArray("KMX_ESCROW_DATA", recoveryData)
        Log.i("RecoveryDataManagementImpl", "[setRecoveryData] ")
        Log.d("RecoveryDataManagementImpl", "[setRecoveryData] ***")
        bundle.putString("V_KMX_FABRIC_KEY_ID", fabricKeyId)
        val call = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_RECOVERY_DATA", null, bundle)
        var z = true
        ErrorReporter.checkNotNull(call, 1, "[setRecoveryData] Fail to get recovery data")
        if (call != null) {
            ErrorReporter.checkError(call.getInt("V_KMX_ERROR_CODE"), "11-2|Fail to set RecoveryData")
        } else {
            z = false
        }
        return z
    }

    override fun getChallenge(): ByteArray? {
        // The cast's result is discarded, but the cast still throws if first is not a
        // ServiceKeyManager2.
        first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[getChallenge]")
        var bArr: ByteArray? = null
        val b = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_CHALLENGE", null, null)
        // A null reply is only logged and yields null with no ErrorReporter call, while a reply
        // without KMX_CHALLENGE reports code 203.
        if (b == null) {
            f_2.c("ServiceKeyManagementImpl", "[getChallenge] Fail to get challenge.")
        } else {
            val byteArray = b.getByteArray("KMX_CHALLENGE")
            if (byteArray == null) {
                ErrorReporter.checkError(203, "34|Fail to get challenge.")
            } else {
                bArr = byteArray
            }
        }
        return bArr
    }

    /**
     * Reads the stored recovery code and escrow data into a DataPair, or returns null when no
     * reply Bundle comes back.
     */
    override fun getRecoveryData(): DataPair? {
        Log.i("RecoveryDataManagementImpl", "[getRecoveryData]")
        var recoveryData: DataPair? = DataPair()
        val b = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_RECOVERY_DATA", null, null)
        ErrorReporter.checkNotNull(b, 1, "10| Fail to get recovery data")
        if (b != null) {
            // The error code is checked before the fields are read, so a reply carrying an error
            // may still fill the pair if checkError returns.
            ErrorReporter.checkError(b.getInt("V_KMX_ERROR_CODE"), "10| Fail to get recovery data")
            val string = b.getString("KMX_RECOVERY_CODE")
            val byteArray = b.getByteArray("KMX_ESCROW_DATA")
            // The !! cannot throw here, because the pair was created non-null at 300 and is
            // replaced only in the else branch.
            recoveryData!!.first = string
            recoveryData.second = byteArray
        } else {
            recoveryData = null
        }
        return recoveryData
    }

    /**
     * Imports a fabric key for the given SAK UID and returns the fabric key id the provider
     * reports, or null. Both paths require a device key id, which is only logged, and a non-null
     * signature (code 402). On a non-zero error code, the id returned by getFabricKeyId is removed
     * as kind 0 before the code is reported.
     */
    override fun establishSession(sakUID: String?, fKeyId: String?, fKey: ByteArray?, signature: ByteArray?, certificates: Array<out X509Certificate>?, pqcPublicKey: ByteArray?, pqcRandomSecret: ByteArray?): String? {
        val deviceKeyManager = third as DeviceKeyManager2
        val isSupportedAndSenderSupport = l_2.g()
        val fabricKeyManagementImpl2 = deviceKeyManager.settings
        var returnKeyId: String? = null
        // The PQC path needs both l_2.g() and a non-empty pqcRandomSecret; an empty array falls
        // back to KMX_IMPORT_FABRIC_KEY even when l_2.g() is true.
        if (isSupportedAndSenderSupport && pqcRandomSecret != null && pqcRandomSecret.isNotEmpty()) {
            val b = DeviceKeyManager2.getDeviceKeyId()
            // Without a device key id, nothing is sent to the provider and null is returned after
            // a log line.
            if (b != null) {
                ErrorReporter.checkNotNull(signature, 402, "24-PQC|Invalid signature. Signature is null ")
                f_2.m("FabricKeyManagementImpl", "[importFabricKeyPQC] " + fKeyId + "| " + sakUID + "| deviceKeyId" + b)
                val bundle = Bundle()
                bundle.putString("V_KMX_FABRIC_KEY_ID", fKeyId)
                bundle.putString("V_KMX_SAK_UID", sakUID)
                bundle.putByteArray("KMX_MEMBER_KEY", fKey)
                bundle.putByteArray("KMX_SIGNATURE", signature)
                // pqcPublicKey is sent under KMX_INPUT_WRAPPED_FABRIC_KEY on both paths, and only
                // the PQC path adds KMX_PQC_CIPHER.
                bundle.putByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY", pqcPublicKey)
                bundle.putSerializable("KMX_TARGET_CERT_CHAIN", KmxCertChainData(certificates))
                bundle.putByteArray("KMX_PQC_CIPHER", pqcRandomSecret)
                val b2 = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IMPORT_FABRIC_KEY_PQC", null, bundle)
                if (b2 == null) {
                    f_2.c("FabricKeyManagementImpl", "[importFabricKeyPQC] Fail to import FabricKey")
                } else {
                    val i2 = b2.getInt("V_KMX_ERROR_CODE")
                    if (i2 == 0) {
                        returnKeyId = b2.getString("V_KMX_FABRIC_KEY_ID")
                    } else {
                        // The removal comes before checkError, so it happens even if checkError
                        // stops the method.
                        fabricKeyManagementImpl2.removeKey(0, DeviceKeyManager2.getFabricKeyId())
                        ErrorReporter.checkError(i2, "24-PQC|Fail to import fabricKey ")
                    }
                }
            } else {
                f_2.c("FabricKeyManagementImpl", "[importFabricKeyPQC] deviceKeyId is null")
            }
        } else {
            // The non-PQC path mirrors the PQC one without the cipher field, and its messages lack
            // the -PQC tag.
            val b3 = DeviceKeyManager2.getDeviceKeyId()
            if (b3 != null) {
                ErrorReporter.checkNotNull(signature, 402, "24|Invalid signature. Signature is null ")
                f_2.m("FabricKeyManagementImpl", "[importFabricKey] " + fKeyId + "| " + sakUID + "| deviceKeyId" + b3)
                val bundle2 = Bundle()
                bundle2.putString("V_KMX_FABRIC_KEY_ID", fKeyId)
                bundle2.putString("V_KMX_SAK_UID", sakUID)
                bundle2.putByteArray("KMX_MEMBER_KEY", fKey)
                bundle2.putByteArray("KMX_SIGNATURE", signature)
                bundle2.putByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY", pqcPublicKey)
                bundle2.putSerializable("KMX_TARGET_CERT_CHAIN", KmxCertChainData(certificates))
                val b4 = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IMPORT_FABRIC_KEY", null, bundle2)
                if (b4 == null) {
                    f_2.c("FabricKeyManagementImpl", "[importFabricKey] Fail to import FabricKey")
                } else {
                    val i3 = b4.getInt("V_KMX_ERROR_CODE")
                    if (i3 == 0) {
                        returnKeyId = b4.getString("V_KMX_FABRIC_KEY_ID")
                    } else {
                        fabricKeyManagementImpl2.removeKey(0, DeviceKeyManager2.getFabricKeyId())
                        ErrorReporter.checkError(i3, "24|Fail to import fabricKey ")
                    }
                }
            } else {
                f_2.c("FabricKeyManagementImpl", "[importFabricKey] deviceKeyId is null")
            }
        }
        return returnKeyId
    }

    /**
     * Delegates the export, with the target chain and signature, to the ServiceKeyManager2 in
     * first.
     */
    override fun exportServiceKey(serviceKeyId: String?, targetCertificates: Array<out X509Certificate>?, targetSignature: ByteArray?): ByteArray? = (first as ServiceKeyManager2).exportServiceKey(serviceKeyId, targetCertificates, targetSignature)

    /**
     * Reads the current fabric key id from DeviceKeyManager2 without touching the provider.
     */
    override fun getFabricKeyId(): String? {
        return DeviceKeyManager2.getFabricKeyId()
    }

    /**
     * Exports the fabric key for a target device. The PQC path returns the wrapped key with the
     * PQC cipher, or null on a null reply. The plain path always returns a BytePair whose second
     * is null, and whose first is null too when no reply came back.
     */
    override fun openSecureSession(sakUID: String?, memKey: ByteArray?, targetSignature: ByteArray?, certificates: Array<out X509Certificate>?, pqcPublicKey: ByteArray?, pqcPublicKeySign: ByteArray?): BytePair? {
        // This log runs before the branch, so it appears on both paths.
        f_2.m("FabricKeyManagementImpl", "[exportFabricKeyPQC] : " + sakUID)
        var bytePair: BytePair? = null
        // Both PQC values must be non-null; empty arrays still take the PQC path.
        if (l_2.g() && pqcPublicKey != null && pqcPublicKeySign != null) {
            val bundle = Bundle()
            bundle.putString("V_KMX_SAK_UID", sakUID)
            bundle.putByteArray("KMX_MEMBER_KEY", memKey)
            bundle.putByteArray("KMX_TARGET_SIGNATURE", targetSignature)
            bundle.putSerializable("KMX_TARGET_CERT_CHAIN", KmxCertChainData(certificates))
            bundle.putByteArray("KMX_ENCAP_KEY", pqcPublicKey)
            bundle.putByteArray("KMX_ENCAP_SIGNATURE", pqcPublicKeySign)
            val b = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_EXPORT_FABRIC_KEY_PQC", null, bundle)
            ErrorReporter.checkNotNull(b, 102, "25-1|Fail to export fabricKey")
            if (b != null) {
                ErrorReporter.checkError(b.getInt("V_KMX_ERROR_CODE"), "25-2|Fail to export fabricKey")
                val r4 = b.getByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY")
                // The first element is the wrapped fabric key and the second is the cipher,
                // matching the field names establishSession sends on import.
                bytePair = BytePair(r4, b.getByteArray("KMX_PQC_CIPHER"))
            }
        } else {
            f_2.m("FabricKeyManagementImpl", "[exportFabricKey] : " + sakUID)
            val bundle2 = Bundle()
            bundle2.putString("V_KMX_SAK_UID", sakUID)
            bundle2.putByteArray("KMX_MEMBER_KEY", memKey)
            bundle2.putByteArray("KMX_TARGET_SIGNATURE", targetSignature)
            bundle2.putSerializable("KMX_TARGET_CERT_CHAIN", KmxCertChainData(certificates))
            val b2 = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_EXPORT_FABRIC_KEY", null, bundle2)
            ErrorReporter.checkNotNull(b2, 102, "25-1|Fail to export fabricKey")
            var byteArray: ByteArray? = null
            if (b2 != null) {
                val i2 = b2.getInt("V_KMX_ERROR_CODE")
                ErrorReporter.checkError(i2, "25-2|Fail to export fabricKey")
                byteArray = b2.getByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY")
            }

            val sb = StringBuilder()
            sb.append("[FMI] exportFabricKey : This device or another device is not support PQC > ")
            // The wrapped key bytes are decoded as UTF-8 only for this log line, and a null array
            // prints as "null".
            sb.append(if (byteArray == null) "null" else String(byteArray, StandardCharsets.UTF_8))
            Log.i("FabricKeyManagementImpl", sb.toString())
            bytePair = BytePair(byteArray, null)
        }
        return bytePair
    }

    /**
     * Deletes the service key's Android KeyStore entry under the alias found for serviceKeyId,
     * then removes the id from the shared keyIdStore as kind 1. The result comes only from that
     * removal. A null id reports code 4, and an unknown id logs 28-1; both return false.
     */
    override fun removeServiceKey(serviceKeyId: String?): Boolean {
        val serviceKeyManager = first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[removeServiceKey] : $serviceKeyId")
        var keyDeleted = false
        if (serviceKeyId == null) {
            ErrorReporter.checkError(4, "28|Input Error : ServiceId cannot be null when remove key")
        } else {
            val serviceKeyAlias = serviceKeyManager.getServiceKeyId(serviceKeyId)
            if (serviceKeyAlias == null) {
                f_2.c("ServiceKeyManagementImpl", "28-1|removeServiceKey is failed. Key does not exist")
            } else {
                @Suppress("UNUSED_VARIABLE")
                val keyStoreName = com.samsung.android.kmxservice.sdk.util.a_2.a
                try {
                    val instance = KeyStore.getInstance("AndroidKeyStore")
                    // AndroidKeyStore must be loaded with a null parameter before entries can be
                    // deleted.
                    instance.load(null)
                    instance.deleteEntry(serviceKeyAlias)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // sharedState is the keyIdStore handler wired in the constructor, cast back here.
                keyDeleted = (serviceKeyManager.sharedState as FabricIdHandler).removeKey(1, serviceKeyId)
            }
        }
        return keyDeleted
    }

    /**
     * Converts a signed allow-list JSON into a per-package map and sends it together with the
     * original JSON and its signature. The expected shape is {"apps": [{"packageName", "id",
     * "signatures": [...], "serviceIds": [...]}]}. The provider's reply is ignored. A null
     * argument reports code 4, and any parse failure reports code 1.
     */
    override fun updateAllowList(allowListJson: String?, base64Signature: String?) {
            f_2.m("AccessManagementImpl","[updateAllowList] - Signed");
            if(allowListJson == null){
                f_2.c("AccessManagementImpl","allowListJson is null");
                ErrorReporter.checkError(4,"allowListJson is null");
            } else {
                f_2.m("AccessManagementImpl","allowListJson : $allowListJson");
                if(base64Signature == null){
                    f_2.c("AccessManagementImpl","base64Signature is null");
                    ErrorReporter.checkError(4,"base64Signature is null");
                }else{
                    f_2.m("AccessManagementImpl","base64Signature : $base64Signature");
                    // The map is keyed by packageName, so a later app with the same package name
                    // replaces the earlier one.
                    val lists =  HashMap<String,String>();
                    var jsonData : String? = null
                    try {
                        // A missing key or a wrong type anywhere throws JSONException, which drops
                        // the whole list rather than skipping one app.
                        val cObj = JSONObject(allowListJson);
                        val al = cObj.getJSONArray("apps");
                        for(i in 0 until al.length()){
                            val app = al.getJSONObject(i);
                            val key = app.getString("packageName");
                            val appId = app.getString("id");
                            val sigJsonArray = app.getJSONArray("signatures");
                            // Arrays are pre-filled with empty strings and then overwritten in
                            // order, so their length always matches the JSON array.
                            val signatures = Array(sigJsonArray.length()){""};
                            for(j in 0 until sigJsonArray.length()){
                                signatures[j] = sigJsonArray.getString(j);
                            }
                            val serJsonArray = app.getJSONArray("serviceIds");
                            val serviceIds = Array(serJsonArray.length()){""};
                            for(j in 0 until serJsonArray.length()){
                                serviceIds[j] = serJsonArray.getString(j);
                            }
                            val appInfo = AppInfo(appId,key,signatures,serviceIds);
                            // Each AppInfo is serialized by Gson to a JSON string, which is stored
                            // as a string value.
                            val currentAppJson = Gson().toJson(appInfo);
                            lists[key] = currentAppJson;
                        }
                        // Values stay strings, so the result nests escaped JSON. Example: one app
                        // with packageName "p" yields {"p": "{\"...\"}"} rather than a nested
                        // object.
                        jsonData = JSONObject(lists as Map<*, *>).toString();
                    }catch (e: JSONException){
                        f_2.c("AccessManagementImpl","parsingAllowListJson error : ${e.message}");
                        e.printStackTrace();
                    }
                    if(jsonData == null){
                        f_2.c("AccessManagementImpl","Fail to parsing allowListJson");
                        ErrorReporter.checkError(1,"Fail to parsing allowListJson");
                    }else{
                        f_2.m("AccessManagementImpl","allowLists : $jsonData");
                        val bundle = Bundle();
                        bundle.putString("V_KMX_ALLOW_PACKAGE_LIST",jsonData);
                        // The untouched input travels beside the rebuilt map, and the signature is
                        // sent still Base64-encoded.
                        bundle.putString("V_KMX_SIGNED_ALLOW_PACKAGE_LIST",allowListJson);
                        bundle.putString("KMX_SIGNATURE",base64Signature);
                        SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),"KMX_UPDATE_ALLOW_LIST",null,bundle);
                    }
                }
            }

        }

    /**
     * Builds a new fabric key id, registers it with KMX_SET_FKEY_ID, asks the provider to create
     * the key, and returns the V_KMX_FABRIC_KEY_ID from that reply. It returns null when that
     * reply is missing, after code 103 is reported.
     */
    override fun createFabricKey(): String? {
        val deviceKeyManager = third as DeviceKeyManager2
        f_2.m("FabricKeyManagementImpl", "[createFabricKey]")
        // The return value of syncFabricId is passed to checkError as the error code.
        ErrorReporter.checkError(FabricIdHandler.syncFabricId(), "26-1|FabricKey generation failure :")
        val sakUID = deviceKeyManager.client.getSakUid()
        FabricIdHandler.syncFabricId()
        val bArr = ByteArray(20)
        SecureRandom().nextBytes(bArr)
        // Random bytes decoded as UTF-8 turn invalid sequences into U+FFFD replacement characters,
        // so the byte length of this part varies from call to call.
        val value = String(bArr, StandardCharsets.UTF_8)
        // The id source is the SDK version, then the first 10 characters of the SAK UID, then the
        // random text, then FABRIC_KEY. A SAK UID shorter than 10 characters makes substring throw
        // StringIndexOutOfBoundsException.
        val fabricKeySource = SdkContext.getSdkVersion() + sakUID.substring(0, 10) + value + "FABRIC_KEY"
        // The URL-safe Base64 encoder uses - and _ and keeps = padding, so the id carries no + or
        // / characters.
        val str = Base64.getUrlEncoder().encodeToString(fabricKeySource.toByteArray(StandardCharsets.UTF_8))
        val bundle = Bundle()
        f_2.m("FabricKeyManagementImpl", "[Create FabricKeyId] " + str)
        bundle.putString("V_KMX_FABRIC_KEY_ID", str)
        // The reply to KMX_SET_FKEY_ID is not read, so a failure there surfaces only through the
        // create call below.
        SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_FKEY_ID", null, bundle)
        val b2 = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_CREATE_FABRIC_KEY", null, null)
        ErrorReporter.checkNotNull(b2, 103, "26-2")
        return if (b2 != null) {
            ErrorReporter.checkError(b2.getInt("V_KMX_ERROR_CODE"), "26-3|FabricKey generation failure :")
            f_2.m("FabricKeyManagementImpl", "[Create fabricKey] SUCCESS")
            b2.getString("V_KMX_FABRIC_KEY_ID")
        } else {
            null
        }
    }

    /**
     * Asks the provider whether a key id exists under the current SDK version. It returns true
     * only for a reply with error code 0; a null reply or any other code gives false, with nothing
     * reported.
     */
    override fun isServiceKeyValid(serviceKeyId: String?): Boolean {
        val bundle = Bundle()
        bundle.putString("V_KMX_KEY_ID", serviceKeyId)
        bundle.putString("V_KMX_FABRIC_ID", SdkContext.getSdkVersion())
        val call = SdkContext.defaultChannelCache.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_METHOD_CONTAINS_KEY", null, bundle)
        var z = false
        if (call != null) {
            // serviceKeyId!! in this log throws NullPointerException for a null id once a reply
            // has arrived.
            Log.i("KmxKeyHandlerImpl", "[containsKey] " + serviceKeyId!!)
            if (call.getInt("V_KMX_ERROR_CODE") == 0) {
                z = true
            }
        }
        return z
    }
}
