@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.keymanager

import agreement.AgreementCallback
import agreement.AgreementRequest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import appinfo.AppInfoUtils
import kmx.callbacks.TaskCallback
import clocks.WallClock
import com.google.firebase.encoders.EncodingException
import com.google.firebase.installations.remote.TokenResult
import com.google.gson.Gson
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxCertChainData
import com.samsung.android.kmxservice.sdk.util.f_2
import com.samsung.android.kmxservice.sdk.util.h_2
import com.samsung.android.kmxservice.sdk.util.k
import com.samsung.android.kmxservice.sdk.util.l_2
import com.samsung.context.sdk.samsunganalytics.internal.terms.RegisterType
import config.ConfigValue
import dbnames.DatabaseName
import delivery.DeliveryOption
import digest.HashFunction
import ipc.DmaInterface
import ipc.DmaProxy
import drbg.Drbg
import drbg.DrbgUtils
import drbg.HashDrbg
import drbg.HmacDrbg
import encoders.FallbackEncoder
import encoders.ProtoEncoderContext
import encoding.LoggedEvent
import encoding.PayloadEncoding
import smp.handler.ErrorReporter
import events.DeliveryEventBuilder
import feedback.FeedbackReporter
import feedback.FeedbackResult
import finders.ClassFinder
import installations.InstallationToken
import app.keymanagement.DeviceKeyManager2
import app.keymanagement.ServiceKeyManager2
import keyapi.KeyManagementApi
import keyapi.ServiceKeyProvider
import notify.NotificationHelper
import kmxcontext.SakUidProvider
import kmx.deviceinfo.SdkContext
import kotlin.collections.EmptyList
import kotlin.collections.EmptySet
import kotlin.reflect.jvm.internal.impl.descriptors.i_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.g_2
import kotlinx.serialization.json.internal.t_2
import mac.Hmac
import naming.DigestNames
import objencoders.Encoder
import objencoders.ValueEncoder
import org.json.JSONException
import org.json.JSONObject
import prefs.PreferenceUtils
import prng.EntropyDrbgFactory
import prng.EntropySource
import providers.DatabaseNameProvider
import providers.EventStoreProvider
import push.PushRegistrationHandler
import ranges.IndexRange
import recovery.RecoveryData
import scheduling.BackendRegistry
import scheduling.DefaultScheduler
import senders.LogSender
import smp.core.SmpHelper
import status.ServiceStatus
import kmx.storage.AppInfo
import kmx.storage.BytePair
import kmx.storage.ServiceKeyStore
import store.EventStore
import store.SchemaHelper
import store.SchemaVersion
import store.StoreConfig
import app.marketing.EncapResult
import support.EventEncoders
import support.SendTask
import support.TypeTwoMarketing
import tasks.TaskQueue
import timers.ScheduledTasks
import transportruntime.DeliveryContext
import transportruntime.DeliveryContexts
import transportruntime.DeliveryRuntime
import transportruntime.EncodedPayload
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture

/** Holds up to three values whose meaning depends on [switchingId]. */
class KeyManagerImpl : TaskCallback, KeyManagementApi, com.google.android.datatransport.runtime.dagger.internal.b<Any>, FeedbackReporter, EntropyDrbgFactory {
    @JvmField
    val switchingId: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null

    constructor() {
        switchingId = 3
        first = IntArray(16)
        second = IntArray(16)
        third = IntArray(16)
    }

    constructor(switchingId: Int) {
        this.switchingId = switchingId
    }

    constructor(first: Any?, second: Any?, switchingId: Int, third: Any?) {
        this.switchingId = switchingId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * A concurrent map in third allows it to be read and filled from several threads.
     */
    constructor(resolver: g_2?, classFinder: ClassFinder?) {
        switchingId = 13
        first = resolver
        second = classFinder
        third = ConcurrentHashMap<Any, Any>()
    }

    /**
     * option is not stored. sendEvent reads context, encoding and runtime back from these slots.
     */
    constructor(deliveryContext: DeliveryContext?, encoding: PayloadEncoding?, option: DeliveryOption?, runtime: DeliveryRuntime?) {
        switchingId = 7
        first = deliveryContext
        second = encoding
        third = runtime
    }

    /**
     * switchingId 4 builds the key-management form. first is the service key manager, second the
     * device key manager, and third a second DeviceKeyManager2 built on the first one. All three
     * share one keyIdStore, so an id removed through any of them is gone for all.
     */
    constructor(util: k?, serviceKeyStore: ServiceKeyStore?, sakProvider: SakUidProvider?) {
        switchingId = 4
        val status = ServiceStatus(2)
        val keyIdStore = PushRegistrationHandler(2)
        ConfigValue(2)
        val deviceKeyManager = DeviceKeyManager2(sakProvider, status, keyIdStore)
        second = deviceKeyManager
        third = DeviceKeyManager2(sakProvider, deviceKeyManager, status, keyIdStore)
        val serviceKeyManager = ServiceKeyManager2()
        serviceKeyManager.cache = null
        serviceKeyManager.initialized = false
        serviceKeyManager.lock = Any()
        serviceKeyManager.kmxUtil = util
        serviceKeyManager.serviceKeyStore = serviceKeyStore
        serviceKeyManager.keyIdStore = keyIdStore
        first = serviceKeyManager
    }

    constructor(argumentRange: IndexRange, unbox: Array<Method>?, box: Method?) {
        switchingId = 9
        first = argumentRange
        second = unbox
        third = box
    }

    constructor(classifierDescriptor: i_2, arguments: List<*>, outerType: KeyManagerImpl?) {
        switchingId = 10
        first = classifierDescriptor
        second = arguments
        third = outerType
    }

    /**
     * The slot order differs from the parameters: config goes in first, application in second and
     * holder in third, as run() reads them.
     */
    constructor(holder: t_2?, config: h_2?, application: Application?) {
        switchingId = 16
        third = holder
        first = config
        second = application
    }

    constructor(allDependencies: List<*>?, modulesWhoseInternalsAreVisible: EmptySet, directExpectedByDependencies: EmptyList, allExpectedByDependencies: EmptySet) {
        switchingId = 11
        first = allDependencies
        second = modulesWhoseInternalsAreVisible
        third = directExpectedByDependencies
    }

    companion object {
        @JvmField
        var sInstance: KeyManagerImpl? = null

        @Synchronized
        @JvmStatic
        fun getInstance(): KeyManagerImpl {
            if (sInstance == null) {
                val instance = KeyManagerImpl(0)
                instance.first = HashMap<Any, Any>()
                instance.second = HashMap<Any, Any>()
                instance.third = HashMap<Any, Any>()
                sInstance = instance
            }
            return sInstance!!
        }
    }

    /**
     * The key leaves pending under that map's own lock before the future is cancelled.
     * cancel(false) lets a task that is already running finish rather than interrupting it.
     */
    override fun cancelScheduled(result: FeedbackResult?) {
        val tasks = first as ScheduledTasks
        val key = second as String?
        val scheduledFuture = third as ScheduledFuture<*>
        synchronized(tasks.pending) {
            tasks.pending.remove(key)
        }
        scheduledFuture.cancel(false)
    }

    /**
     * When l_2.g() is true, the PQC form is requested, which also returns the encapsulation key
     * and its signature. Otherwise those two fields are null in the result.
     */
    override fun getKeyState(): EncapResult? {
        val deviceKeyManager = second as DeviceKeyManager2
        ServiceStatus.check()
        f_2.m("DeviceKeyManagementImpl", "[DeviceKeyPQC] : " + deviceKeyManager.describe())
        var triple: Triple<ByteArray?, ByteArray?, Array<X509Certificate>?>? = null
        var result: EncapResult? = null
        var certificates: Array<X509Certificate>? = null
        if (l_2.g()) {
            val b = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_DEVICE_KEY_PQC", null, null)
            // The null check below still guards the bundle, so this path does not depend on
            // checkNotNull throwing.
            ErrorReporter.checkNotNull(b, 103, "9-PQC|Fail to get device key")
            if (b != null) {
                ErrorReporter.checkError(b.getInt("V_KMX_ERROR_CODE"), "9-1-PQC|Fail to get device key")
                val byteArray = b.getByteArray("KMX_MEMBER_KEY")
                val byteArray2 = b.getByteArray("KMX_SIGNATURE")
                val singletonList = b.getSerializable("KMX_CERT_CHAIN")
                // Only a KmxCertChainData value yields certificates. Any other type leaves them
                // null, which the checks below report with code 103.
                if (singletonList is KmxCertChainData) {
                    certificates = singletonList.mCertChain
                }
                val byteArray3 = b.getByteArray("KMX_ENCAP_KEY")
                val byteArray4 = b.getByteArray("KMX_ENCAP_SIGNATURE")
                ErrorReporter.checkNotNull(byteArray, 103, "9-2-PQC|Fail to get device key | memKey is NULL")
                ErrorReporter.checkNotNull(byteArray2, 103, "9-2-PQC|Fail to get device key | signature is NULL")
                ErrorReporter.checkNotNull(certificates, 103, "9-2-PQC|Fail to get device key | certificates is NULL")
                ErrorReporter.checkNotNull(byteArray3, 103, "9-2-PQC|Fail to get device key | pqcPubKey is NULL")
                ErrorReporter.checkNotNull(byteArray4, 103, "9-2-PQC|Fail to get device key | pqcPubKeySign is NULL")
                result = EncapResult(byteArray, byteArray2, certificates, byteArray3, byteArray4)
            }
        } else {
            ServiceStatus.check()
            f_2.m("DeviceKeyManagementImpl", "[DeviceKey] : " + deviceKeyManager.describe())
            val b2 = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_DEVICE_KEY", null, null)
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
                triple = Triple(byteArray6, byteArray7, certificates)
            }
            // A null bundle leaves triple null, so this line throws NullPointerException unless
            // the check above has already thrown.
            result = EncapResult(triple!!.first, triple.second, triple.third, null, null)
        }
        return result
    }

    override fun isPackageTrusted(fabricKeyId: String?): Boolean {
        val deviceKeyManager = third as DeviceKeyManager2
        f_2.m("FabricKeyManagementImpl", "[removeFabricKey] : $fabricKeyId")
        // The first argument to keyIdStore.remove picks the kind of id. 0 is used for fabric key
        // ids here and in establishSession, 1 for service key ids in isKeyPresent, and 2 for
        // device key ids in removeDeviceKey. fabricKeyId is null-checked with code 4 before the
        // removal.
        ErrorReporter.checkNotNull(fabricKeyId, 4, "27|Input Error : FabricKeyId cannot be null when remove key ")
        return deviceKeyManager.keyIdStore.remove(0, fabricKeyId)
    }

    /**
     * Sends one alias-to-bytes map and one alias-to-id map. Every entry of the reply map is stored
     * under the current fabric id. Success also needs serviceKeyId as a key in that reply. The
     * alias passed in is returned, not a value from the reply.
     */
    override fun wrapKey(serviceKeyId: String?, serviceKeyAlias: String?, serviceKeyBytes: ByteArray?): String? {
        val serviceKeyManager = first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[importServiceKey] : $serviceKeyId")
        ErrorReporter.checkNotNull(serviceKeyBytes, 4, "14|Input Error : serviceKeyList is empty")
        val hashMap = HashMap<String?, ByteArray?>()
        hashMap[serviceKeyAlias] = serviceKeyBytes
        val hashMap2 = HashMap<String?, String?>()
        hashMap2[serviceKeyAlias] = serviceKeyId
        val bundle = Bundle()
        bundle.putSerializable("V_KMX_SERVICE_KEY_LISTS", HashMap(hashMap))
        bundle.putSerializable("V_KMX_SERVICE_ID_LIST", HashMap(hashMap2))
        val call = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IMPORT_SERVICE_KEY", null, bundle)
        var hashMap3: Map<*, *>? = null
        if (call == null) {
            f_2.c("ServiceKeyManagementImpl", "[importServiceKeyInternal] Fail import service key")
        } else {
            val singletonList = call.getSerializable("V_KMX_SERVICE_KEY_ID_LIST")
            if (singletonList is HashMap<*, *>) {
                for (obj in singletonList.entries) {
                    (serviceKeyManager.serviceKeyStore as ServiceKeyStore).put(SdkContext.getFabricId(), obj.key as String?, obj.value as String?)
                }
            }
            // The error code is checked only when the reply holds no map. A reply with a map
            // counts as success whatever its code.
            hashMap3 = if (singletonList is Map<*, *>) {
                singletonList
            } else {
                ErrorReporter.checkError(call.getInt("V_KMX_ERROR_CODE"), "16|Fail to import ServiceKey")
                null
            }
        }
        ErrorReporter.checkNotNull(hashMap3, 101, "14 | Fail to import ServiceKey")
        return if (hashMap3 != null) {
            ErrorReporter.checkNotNull(hashMap3[serviceKeyId], 101, "14-1 | Fail to import ServiceKey :$serviceKeyId")
            serviceKeyAlias
        } else {
            null
        }
    }

    /**
     * Checks run in this order: fabricKeyId with code 302, then recoveryCode with code 4, then
     * escrowKey, where null and empty are both rejected with code 4. The result is true only for
     * error code 0. Code 6 is reported on its own, and every other nonzero code just returns
     * false.
     */
    override fun importKey(recoveryCode: String?, fabricKeyId: String?, escrowKey: ByteArray?): Boolean {
        Log.i("RecoveryDataManagementImpl", "[validateRecoveryData]")
        // Only a masked marker is logged, so the recovery code and escrow data stay out of the
        // log.
        Log.d("RecoveryDataManagementImpl", "[validateRecoveryData] : ***")
        ErrorReporter.checkNotEmpty(302, fabricKeyId, "12-2|Fail to validate RecoveryData")
        ErrorReporter.checkNotEmpty(4, recoveryCode, "12-3|Input Error : recoveryCode is invalid")
        if (escrowKey == null || escrowKey.isEmpty()) {
            ErrorReporter.checkError(4, "12-4|Input Error : recoveryData is invalid")
        }
        val bundle = Bundle()
        bundle.putString("KMX_RECOVERY_CODE", recoveryCode)
        bundle.putByteArray("KMX_ESCROW_DATA", escrowKey)
        // The fabric id comes from SdkContext, not a parameter, so validation is tied to the
        // current fabric.
        bundle.putString("V_KMX_FABRIC_ID", SdkContext.getFabricId())
        bundle.putString("V_KMX_FABRIC_KEY_ID", fabricKeyId)
        val call = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_VALIDATE_RECOVERY_DATA", null, bundle)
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

    override fun getKeyStore(): ServiceKeyProvider? = first as ServiceKeyManager2?

    override fun removeDeviceKey(deviceId: String?): Boolean {
        val deviceKeyManager = second as DeviceKeyManager2
        f_2.m("DeviceKeyManagementImpl", "[removeDeviceKey] : $deviceId")
        ErrorReporter.checkNotNull(deviceId, 4, "29|Input Error : deviceId cannot be null")
        var z = false
        var sakUID = deviceKeyManager.sakProvider.getSakUid()
        // All three conditions together mean blank. A value such as " \t" counts as missing, and
        // the UID is fetched once more.
        if (sakUID == null || sakUID.isEmpty() || sakUID.codePoints().anyMatch { i: Int -> !Character.isWhitespace(i) }.not()) {
            sakUID = deviceKeyManager.sakProvider.getSakUid()
            if (sakUID == null || sakUID.isEmpty() || sakUID.codePoints().anyMatch { i: Int -> !Character.isWhitespace(i) }.not()) {
                f_2.c("DeviceKeyManagementImpl", "29-1| Fail to get SAK UID")
            }
        }
        var deviceKeyId = DeviceKeyManager2.getDeviceKeyId()
        // A key is removed only when deviceId equals the SAK UID and a device key id exists.
        // Otherwise the result is false. deviceId!! throws if null gets past the check above.
        if (deviceId!! == sakUID) {
            if (deviceKeyId.isNullOrEmpty()) {
                deviceKeyId = DeviceKeyManager2.getDeviceKeyId()
            }
            if (!deviceKeyId.isNullOrEmpty()) {
                z = deviceKeyManager.keyIdStore.remove(2, deviceKeyId)
            }
        }
        return z
    }

    /**
     * Asks the service for one new service key for serviceId. Every returned entry is stored, and
     * then serviceId is stored again with the alias the reply gives it. With no reply map, error
     * 103 is reported and null returned.
     */
    override fun getKeyIdByAlias(serviceId: String?): String? {
        val serviceKeyManager = first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[createServiceKey] : $serviceId")
        val arrayList = ArrayList<String?>()
        arrayList.add(serviceId)
        val bundle = Bundle()
        bundle.putStringArrayList("V_KMX_SERVICE_ID_LIST", ArrayList<String?>(arrayList))
        val call = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_CREATE_SERVICE_KEY", null, bundle)
        val serviceKeyStore = serviceKeyManager.serviceKeyStore as ServiceKeyStore
        var map: Map<*, *>? = null

        var serviceKeyAlias: String? = null
        if (call != null) {
            ErrorReporter.checkError(call.getInt("V_KMX_ERROR_CODE"), "22|Service Key generation failure :")
            val singletonList = call.getSerializable("V_KMX_SERVICE_KEY_ID_LIST")
            if (singletonList is Map<*, *>) {
                map = singletonList
                for (obj in singletonList.entries) {
                    serviceKeyStore.put(SdkContext.getFabricId(), obj.key as String?, obj.value as String?)
                }
            } else {
                f_2.c("ServiceKeyManagementImpl", "[createServiceKey] Fail to create service key")
            }
        } else {
            f_2.c("ServiceKeyManagementImpl", "[createServiceKey] Fail to create service key")
        }
        if (map == null) {
            ErrorReporter.checkError(103, "21|Fail to create service Key :$serviceId")
        } else {
            serviceKeyAlias = map[serviceId] as String?
            serviceKeyStore.put(SdkContext.getFabricId(), serviceId, serviceKeyAlias)
        }
        return serviceKeyAlias
    }

    override fun getServiceKeyId(keyAlias: String?): String? = (first as ServiceKeyManager2).getKeyAlias(keyAlias)

    /**
     * Builds a DRBG with a fixed 256-bit strength. switchingId 17 gives HMAC-DRBG with first as
     * the Hmac. Any other id gives Hash-DRBG with first as the HashFunction. second and third are
     * byte arrays appended after the entropy in the seed material.
     */
    override fun createDrbg(entropySrc: EntropySource): Drbg {
        when (switchingId) {
            17 -> {
                val hmacDrbg = HmacDrbg()
                val hmac = first as Hmac
                // The strength limit is looked up for SHA-512, whatever MAC or digest first holds.
                if (256 > (DrbgUtils.maxSecurityStrengths["SHA-512"] as Int)) {
                    throw IllegalArgumentException("Requested security strength is not supported by the derivation function")
                }
                if (entropySrc.entropySize() < 256) {
                    throw IllegalArgumentException("Not enough entropy for security strength required")
                }
                hmacDrbg.securityStrength = 256
                hmacDrbg.entropySource = entropySrc
                hmacDrbg.drbgProvider = hmac
                val entropy = entropySrc.getEntropy()
                // The source must report at least 256 bits and actually return at least (256 + 7)
                // / 8 = 32 bytes. For example, a 31-byte result throws.
                if (entropy.size < (hmacDrbg.securityStrength + 7) / 8) {
                    throw IllegalStateException("Insufficient entropy provided by entropy source")
                }
                val seedMaterial = org.bouncycastle.util.Arrays.concatenate(entropy, second as ByteArray?, third as ByteArray?)
                val outLen = hmac.macSize
                // K starts as all zero bytes and V as all 0x01, each macSize long. A 64-byte MAC
                // gives two 64-byte arrays. The two update rounds use separator bytes 0 and 1.
                hmacDrbg.k = ByteArray(outLen)
                hmacDrbg.v = ByteArray(outLen)
                Arrays.fill(hmacDrbg.v, 1.toByte())
                hmacDrbg.update(seedMaterial, 0.toByte())
                if (seedMaterial != null) {
                    hmacDrbg.update(seedMaterial, 1.toByte())
                }
                hmacDrbg.reseedCounter = 1L
                return hmacDrbg
            }
            else -> {
                val hashDrbg = HashDrbg()
                val strengths = DrbgUtils.maxSecurityStrengths
                val digest = first as HashFunction
                if (256 > (strengths["SHA-512"] as Int)) {
                    throw IllegalArgumentException("Requested security strength is not supported by the derivation function")
                }
                if (entropySrc.entropySize() < 256) {
                    throw IllegalArgumentException("Not enough entropy for security strength required")
                }
                hashDrbg.hashSrcFactory = digest
                hashDrbg.entropySource = entropySrc
                hashDrbg.sStrength = 256
                // The seed length is also taken from the SHA-512 entry, whatever the digest.
                val seedLength = HashDrbg.seedLengths["SHA-512"] as Int
                hashDrbg.seedLength = seedLength
                val entropy = hashDrbg.entropySource.getEntropy()
                if (entropy.size < (hashDrbg.sStrength + 7) / 8) {
                    throw IllegalStateException("Insufficient entropy provided by entropy source")
                }
                val seed = DrbgUtils.hashDf(digest, org.bouncycastle.util.Arrays.concatenate(entropy, second as ByteArray?, third as ByteArray?), seedLength)
                hashDrbg.seedValue = seed
                // new ByteArray is zero-filled, so byte 0 of prefixed stays 0 and V follows it.
                // The constant is derived from 0x00 || V, for example a 5-byte V gives a 6-byte
                // input.
                val prefixed = ByteArray(seed.size + 1)
                System.arraycopy(seed, 0, prefixed, 1, seed.size)
                hashDrbg.seedConstant = DrbgUtils.hashDf(digest, prefixed, seedLength)
                hashDrbg.reseedCounter = 1L
                return hashDrbg
            }
        }
    }

    /**
     * Unlike importKey, only fabricKeyId is checked before sending. The result is false only for a
     * null reply. A non-null reply returns true once its code has gone to checkError.
     */
    override fun verifyKey(recoveryCode: String?, fabricKeyId: String?, recoveryData: ByteArray?): Boolean {
        ErrorReporter.checkNotEmpty(302, fabricKeyId, "11-1|Fail to set RecoveryData")
        ServiceStatus.check()
        val bundle = Bundle()
        bundle.putString("KMX_RECOVERY_CODE", recoveryCode)
        bundle.putByteArray("KMX_ESCROW_DATA", recoveryData)
        Log.i("RecoveryDataManagementImpl", "[setRecoveryData] ")
        Log.d("RecoveryDataManagementImpl", "[setRecoveryData] ***")
        bundle.putString("V_KMX_FABRIC_KEY_ID", fabricKeyId)
        val call = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_RECOVERY_DATA", null, bundle)
        var z = true
        ErrorReporter.checkNotNull(call, 1, "[setRecoveryData] Fail to get recovery data")
        if (call != null) {
            ErrorReporter.checkError(call.getInt("V_KMX_ERROR_CODE"), "11-2|Fail to set RecoveryData")
        } else {
            z = false
        }
        return z
    }

    /**
     * The slots must hold a String, a Long and a response code in that order. Any other type
     * throws ClassCastException.
     */
    fun build(): InstallationToken {
        if (!"".isEmpty()) {
            throw IllegalStateException("Missing required properties:" + "")
        }
        return InstallationToken(first as String?, second as Long?, third as TokenResult.ResponseCode?)
    }

    /**
     * Encoders are looked up by the exact runtime class. A subclass without its own entry in first
     * gets EncodingException.
     */
    @Throws(IOException::class)
    fun encode(value: Any, stream: ByteArrayOutputStream) {
        val valueEncoders = second as HashMap<*, *>?
        val objectEncoders = first as HashMap<*, *>
        val fallbackEncoder = third as FallbackEncoder?
        val context = ProtoEncoderContext(stream, objectEncoders, valueEncoders, fallbackEncoder)
        val encoder: Encoder? = objectEncoders[value.javaClass] as ValueEncoder?
        if (encoder == null) {
            throw EncodingException("No encoder for " + value.javaClass.toString())
        }
        encoder.encode(value, context)
    }

    /**
     * backendName and priority are required and throw NullPointerException with their names.
     * Encoding goes to memory, and delivery runs on the scheduler's executor, so this returns
     * before the event is sent.
     */
    fun sendEvent(event: LoggedEvent) {
        val callback = androidx.constraintlayout.core.state.a_2(23)
        val deliveryContext = first as DeliveryContext
        val encoding = second as PayloadEncoding?
        val runtime = third as DeliveryRuntime
        val builder = DeliveryContexts.builder()
        val backendName = deliveryContext.backendName ?: throw NullPointerException("Null backendName")
        builder.backendName = backendName
        val priority = event.priority ?: throw NullPointerException("Null priority")
        builder.priority = priority
        builder.extras = deliveryContext.extras
        val eventContext = builder.build()
        val eventBuilder = DeliveryEventBuilder()
        eventBuilder.metadata = HashMap<Any?, Any?>()
        eventBuilder.eventMillis = runtime.wallClock.getTime()
        eventBuilder.uptimeMillis = runtime.uptimeClock.getTime()
        eventBuilder.transportName = "FCM_CLIENT_EVENT_LOGGING"
        val payload = event.payload
        val encoder = EventEncoders.encoder
        val stream = ByteArrayOutputStream()
        try {
            encoder.encode(payload, stream)
        } catch (e: IOException) {
            // writing to memory does not fail
        }
        val bytes = stream.toByteArray()
        eventBuilder.payload = EncodedPayload(encoding, bytes)
        eventBuilder.code = null
        val deliveryEvent = eventBuilder.build()
        val scheduler = runtime.scheduler as DefaultScheduler
        scheduler.executor.execute(SendTask(scheduler, eventContext, callback, deliveryEvent))
    }

    /**
     * Each call asks the three providers again and builds a new object. switchingId 8 gives a
     * DeliveryRuntime, and any other id gives a SchemaHelper. Nothing is cached here.
     */
    override fun get(): Any = when (switchingId) {
        8 -> {
            val wallClock = WallClock()
            val keyIdStore = PushRegistrationHandler(8)
            val registry = (first as EncapResult).get() as BackendRegistry?
            val eventStore = (second as EventStoreProvider).get() as EventStore?
            val storeConfig = (third as TypeTwoMarketing).get() as StoreConfig?
            DeliveryRuntime(wallClock, keyIdStore, registry, eventStore, storeConfig)
        }
        else -> {
            val context = (first as com.google.android.datatransport.runtime.dagger.internal.c).c as Context?
            val databaseName = (second as DatabaseNameProvider).get() as DatabaseName?
            val schemaVersion = (third as TaskQueue).get() as SchemaVersion?
            SchemaHelper(context, databaseName, schemaVersion)
        }
    }

    override fun run() {
        when (switchingId) {
            1 -> {
                val logRequest = first as com.samsung.context.sdk.samsunganalytics.internal.sender.c?
                val config = third as h_2?
                try {
                    val dmaInterface = second as DmaInterface?
                    val tid = config!!.d as String?
                    val abbrev = logRequest!!.d.abbrev
                    val timestamp = logRequest.b
                    val logBody = logRequest.c
                    (dmaInterface as DmaProxy).sendTimedEvent(tid, abbrev, timestamp, logBody)
                } catch (e: Exception) {
                    com.samsung.context.sdk.samsunganalytics.internal.sender.b.Y("failed to send log" + e.message)
                }
            }

            else -> {
                val holder = third as t_2
                if (t_2.a(holder)) {
                    val context = holder.e as Context
                    val versionName = AppInfoUtils.getVersionName(context)
                    // On first run (no stored version), the version is stored and M and L run. A
                    // changed, non-empty version is only stored, and M and L are skipped. A
                    // repeated version, or an empty current one, runs M and L without storing.
                    val versionPreference = PreferenceUtils.getPreferences(context).getString("appVersionForInit", "")
                    val empty = TextUtils.isEmpty(versionPreference)
                    val config = first as h_2?
                    if (empty) {
                        // The check above only sees this write if PreferenceUtils.getPreferences
                        // returns this same preferences file.
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit().putString("appVersionForInit", versionName).apply()
                        kotlin.reflect.full.a_2.M(context, config)
                        kotlin.reflect.full.a_2.L(context, config)
                    } else if (versionPreference != versionName && !TextUtils.isEmpty(versionName)) {
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit().putString("appVersionForInit", versionName).apply()
                    } else {
                        kotlin.reflect.full.a_2.M(context, config)
                        kotlin.reflect.full.a_2.L(context, config)
                    }
                    val type = RegisterType.SEND_PREVIOUS_REGISTRATION_INFO
                    val application = second as Application
                    val tTw = TypeTwoMarketing(application, config, type)
                    // Each stored terms entry is resent as an agreement request with its stored
                    // timestamp. A value that is not a Long throws ClassCastException.
                    val iterator = application.getSharedPreferences("SATerms", 0).all.entries.iterator()
                    var senderConfig: h_2?
                    while (true) {
                        val hasNext = iterator.hasNext()
                        // senderConfig is read before the hasNext test, so it is set after the
                        // loop even when there are no entries.
                        senderConfig = tTw.config as h_2?
                        if (!hasNext) {
                            break
                        }
                        val entry = iterator.next()
                        val key = entry.key
                        val timestamp = entry.value as Long
                        com.samsung.context.sdk.samsunganalytics.internal.sender.b.a("Send previous agreement, timestamp : $timestamp")
                        TaskQueue.getInstance()
                        val tid = senderConfig!!.d as String?
                        val callback = AgreementCallback(tTw, key, timestamp)
                        val request = AgreementRequest(tid, key, timestamp, callback)
                        TaskQueue.enqueue(request)
                    }

                    val previousRegistrationInfoType = RegisterType.SEND_PREVIOUS_REGISTRATION_INFO
                    val registerType = tTw.registerType as RegisterType?

                    if (registerType != previousRegistrationInfoType) {
                        // The broadcast is sent only when pendingTaskId is at least 2. The
                        // LogSender update happens only at exactly 2. The new agreement below is
                        // queued in either case, stamped with the current time.
                        if (SmpHelper.pendingTaskId >= 2) {
                            com.samsung.context.sdk.samsunganalytics.internal.sender.b.a("Send broadcast for " + registerType!!.action + ", tid : " + (senderConfig!!.d as String?))
                            val intent = Intent()
                            intent.setPackage("com.sec.android.diagmonagent")
                            intent.action = registerType.action
                            intent.putExtra("tid", senderConfig.d as String?)
                            // The broadcast always carries agree = false.
                            intent.putExtra("agree", false)
                            if (registerType == RegisterType.DELETE_SENSITIVE_APP_DATA) {
                                val arrayList = ArrayList<Int>()
                                arrayList.add(10)
                                arrayList.add(11)
                                intent.putIntegerArrayListExtra("event_type", arrayList)
                            }
                            application.sendBroadcast(intent)
                            if (SmpHelper.pendingTaskId == 2) {
                                (com.samsung.context.sdk.samsunganalytics.internal.sender.b.M(application, 2, senderConfig) as LogSender).updated = true
                            }
                        }
                        val timestamp2 = System.currentTimeMillis()
                        com.samsung.context.sdk.samsunganalytics.internal.sender.b.a("Send agreement, timestamp : $timestamp2")
                        TaskQueue.getInstance()
                        val tid = senderConfig!!.d as String?
                        val termsKey = tTw.termsKey as String?
                        val callback = AgreementCallback(tTw, termsKey, timestamp2)
                        val request = AgreementRequest(tid, termsKey, timestamp2, callback)
                        TaskQueue.enqueue(request)
                    }
                }
            }
        }
    }

    /**
     * These names follow the same switchingId split as createDrbg.
     */
    override fun getAlgorithm(): String {
        return when (switchingId) {
            17 -> {
                "HMAC-DRBG-" + DigestNames.digestName((first as Hmac).hashFunction)
            }
            else -> {
                "HASH-DRBG-" + DigestNames.digestName(first as HashFunction)
            }
        }
    }

    /**
     * The cast only checks that first is a ServiceKeyManager2. A null reply is logged and returns
     * null, while a reply without a challenge reports code 203.
     */
    override fun getChallenge(): ByteArray? {
        first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[getChallenge]")
        var bArr: ByteArray? = null
        val b = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_CHALLENGE", null, null)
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
     * Returns null only for a null reply. A non-null result may still hold a null code or null
     * escrow data.
     */
    override fun getCryptoContext(): RecoveryData? {
        Log.i("RecoveryDataManagementImpl", "[getRecoveryData]")
        var recoveryData: RecoveryData? = RecoveryData(7, false)
        val b = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_RECOVERY_DATA", null, null)
        ErrorReporter.checkNotNull(b, 1, "10| Fail to get recovery data")
        if (b != null) {
            ErrorReporter.checkError(b.getInt("V_KMX_ERROR_CODE"), "10| Fail to get recovery data")
            val string = b.getString("KMX_RECOVERY_CODE")
            val byteArray = b.getByteArray("KMX_ESCROW_DATA")
            recoveryData!!.recoveryCode = string
            recoveryData.escrowData = byteArray
        } else {
            recoveryData = null
        }
        return recoveryData
    }

    /**
     * Uses the PQC import only when l_2.g() is true and pqcRandomSecret is non-empty. Otherwise
     * the plain import runs even on PQC-capable devices. Both paths need a device key id and
     * return null without calling the service if there is none. The returned id is the one the
     * service reports, not fKeyId.
     */
    override fun establishSession(sakUID: String?, fKeyId: String?, fKey: ByteArray?, signature: ByteArray?, certificates: Array<out X509Certificate>?, pqcPublicKey: ByteArray?, pqcRandomSecret: ByteArray?): String? {
        val deviceKeyManager = third as DeviceKeyManager2
        val isSupportedAndSenderSupport = l_2.g()
        val fabricKeyManagementImpl2 = deviceKeyManager.keyIdStore
        var returnKeyId: String? = null
        if (isSupportedAndSenderSupport && pqcRandomSecret != null && pqcRandomSecret.isNotEmpty()) {
            val b = DeviceKeyManager2.getDeviceKeyId()
            if (b != null) {
                ErrorReporter.checkNotNull(signature, 402, "24-PQC|Invalid signature. Signature is null ")
                f_2.m("FabricKeyManagementImpl", "[importFabricKeyPQC] " + fKeyId + "| " + sakUID + "| deviceKeyId" + b)
                val bundle = Bundle()
                bundle.putString("V_KMX_FABRIC_KEY_ID", fKeyId)
                bundle.putString("V_KMX_SAK_UID", sakUID)
                bundle.putByteArray("KMX_MEMBER_KEY", fKey)
                bundle.putByteArray("KMX_SIGNATURE", signature)
                // In both branches pqcPublicKey travels under the wrapped-fabric-key name.
                bundle.putByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY", pqcPublicKey)
                bundle.putSerializable("KMX_TARGET_CERT_CHAIN", KmxCertChainData(certificates))
                bundle.putByteArray("KMX_PQC_CIPHER", pqcRandomSecret)
                val b2 = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IMPORT_FABRIC_KEY_PQC", null, bundle)
                if (b2 == null) {
                    f_2.c("FabricKeyManagementImpl", "[importFabricKeyPQC] Fail to import FabricKey")
                } else {
                    val i2 = b2.getInt("V_KMX_ERROR_CODE")
                    if (i2 == 0) {
                        returnKeyId = b2.getString("V_KMX_FABRIC_KEY_ID")
                    } else {
                        // On a nonzero error code, the id from DeviceKeyManager2.getFabricKeyId()
                        // is dropped from slot 0 before the error is reported. The caller's fKeyId
                        // is not the one removed.
                        fabricKeyManagementImpl2.remove(0, DeviceKeyManager2.getFabricKeyId())
                        ErrorReporter.checkError(i2, "24-PQC|Fail to import fabricKey ")
                    }
                }
            } else {
                f_2.c("FabricKeyManagementImpl", "[importFabricKeyPQC] deviceKeyId is null")
            }
        } else {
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
                val b4 = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IMPORT_FABRIC_KEY", null, bundle2)
                if (b4 == null) {
                    f_2.c("FabricKeyManagementImpl", "[importFabricKey] Fail to import FabricKey")
                } else {
                    val i3 = b4.getInt("V_KMX_ERROR_CODE")
                    if (i3 == 0) {
                        returnKeyId = b4.getString("V_KMX_FABRIC_KEY_ID")
                    } else {
                        fabricKeyManagementImpl2.remove(0, DeviceKeyManager2.getFabricKeyId())
                        ErrorReporter.checkError(i3, "24|Fail to import fabricKey ")
                    }
                }
            } else {
                f_2.c("FabricKeyManagementImpl", "[importFabricKey] deviceKeyId is null")
            }
        }
        return returnKeyId
    }

    override fun onFinish(): Int {
        return 0
    }

    override fun exportServiceKey(serviceKeyId: String?, targetCertificates: Array<out X509Certificate>?, targetSignature: ByteArray?): ByteArray? = (first as ServiceKeyManager2).exportServiceKey(serviceKeyId, targetCertificates, targetSignature)

    override fun getFabricKeyId(): String? {
        return DeviceKeyManager2.getFabricKeyId()
    }

    /**
     * The PQC export runs only when l_2.g() is true and both the PQC key and its signature are
     * non-null. Otherwise the pair's second element is null.
     */
    override fun openSecureSession(sakUID: String?, memKey: ByteArray?, targetSignature: ByteArray?, certificates: Array<out X509Certificate>?, pqcPublicKey: ByteArray?, pqcPublicKeySign: ByteArray?): BytePair? {
        f_2.m("FabricKeyManagementImpl", "[exportFabricKeyPQC] : " + sakUID)
        var bytePair: BytePair? = null
        if (l_2.g() && pqcPublicKey != null && pqcPublicKeySign != null) {
            val bundle = Bundle()
            bundle.putString("V_KMX_SAK_UID", sakUID)
            bundle.putByteArray("KMX_MEMBER_KEY", memKey)
            bundle.putByteArray("KMX_TARGET_SIGNATURE", targetSignature)
            bundle.putSerializable("KMX_TARGET_CERT_CHAIN", KmxCertChainData(certificates))
            bundle.putByteArray("KMX_ENCAP_KEY", pqcPublicKey)
            bundle.putByteArray("KMX_ENCAP_SIGNATURE", pqcPublicKeySign)
            val b = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_EXPORT_FABRIC_KEY_PQC", null, bundle)
            ErrorReporter.checkNotNull(b, 102, "25-1|Fail to export fabricKey")
            if (b != null) {
                ErrorReporter.checkError(b.getInt("V_KMX_ERROR_CODE"), "25-2|Fail to export fabricKey")
                val r4 = b.getByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY")
                bytePair = BytePair(r4, b.getByteArray("KMX_PQC_CIPHER"))
            }
        } else {
            f_2.m("FabricKeyManagementImpl", "[exportFabricKey] : " + sakUID)
            val bundle2 = Bundle()
            bundle2.putString("V_KMX_SAK_UID", sakUID)
            bundle2.putByteArray("KMX_MEMBER_KEY", memKey)
            bundle2.putByteArray("KMX_TARGET_SIGNATURE", targetSignature)
            bundle2.putSerializable("KMX_TARGET_CERT_CHAIN", KmxCertChainData(certificates))
            val b2 = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_EXPORT_FABRIC_KEY", null, bundle2)
            ErrorReporter.checkNotNull(b2, 102, "25-1|Fail to export fabricKey")
            var byteArray: ByteArray? = null
            if (b2 != null) {
                val i2 = b2.getInt("V_KMX_ERROR_CODE")
                ErrorReporter.checkError(i2, "25-2|Fail to export fabricKey")
                byteArray = b2.getByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY")
            }

            val sb = StringBuilder()
            sb.append("[FMI] exportFabricKey : This device or another device is not support PQC > ")
            // The wrapped key is decoded as UTF-8 only for this log line.
            sb.append(if (byteArray == null) "null" else String(byteArray, StandardCharsets.UTF_8))
            Log.i("FabricKeyManagementImpl", sb.toString())
            bytePair = BytePair(byteArray, null)
        }
        return bytePair
    }

    /**
     * Removes a service key. The keystore entry for its alias is deleted first, and a failure
     * there is only printed. The result reflects only the slot-1 id removal. An unknown alias
     * returns false without touching either.
     */
    override fun isKeyPresent(serviceKeyId: String?): Boolean {
        val serviceKeyManager = first as ServiceKeyManager2
        f_2.m("ServiceKeyManagementImpl", "[removeServiceKey] : $serviceKeyId")
        var keyDeleted = false
        if (serviceKeyId == null) {
            ErrorReporter.checkError(4, "28|Input Error : ServiceId cannot be null when remove key")
        } else {
            val serviceKeyAlias = serviceKeyManager.getKeyAlias(serviceKeyId)
            if (serviceKeyAlias == null) {
                f_2.c("ServiceKeyManagementImpl", "28-1|removeServiceKey is failed. Key does not exist")
            } else {
                @Suppress("UNUSED_VARIABLE")
                val keyStoreName = com.samsung.android.kmxservice.sdk.util.a_2.a
                try {
                    val instance = KeyStore.getInstance("AndroidKeyStore")
                    // An AndroidKeyStore instance must be loaded before entries can be deleted.
                    instance.load(null)
                    instance.deleteEntry(serviceKeyAlias)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                keyDeleted = (serviceKeyManager.keyIdStore as PushRegistrationHandler).remove(1, serviceKeyId)
            }
        }
        return keyDeleted
    }

    /**
     * Builds a map from package name to the Gson JSON of its AppInfo. A later app with the same
     * package name replaces an earlier one. Any missing field throws JSONException, which rejects
     * the whole list with code 1. The original JSON and signature are sent alongside the built
     * list, and the call's result is ignored.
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
                    val lists =  HashMap<String,String>();
                    var jsonData : String? = null
                    try {
                        val cObj = JSONObject(allowListJson);
                        val al = cObj.getJSONArray("apps");
                        for(i in 0 until al.length()){
                            val app = al.getJSONObject(i);
                            val key = app.getString("packageName");
                            val appId = app.getString("id");
                            val sigJsonArray = app.getJSONArray("signatures");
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
                            val currentAppJson = Gson().toJson(appInfo);
                            lists[key] = currentAppJson;
                        }
                        // Each value is a JSON string, not a nested object, so the output looks
                        // like {"pkg":"{\"id\":...}"}.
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
                        bundle.putString("V_KMX_SIGNED_ALLOW_PACKAGE_LIST",allowListJson);
                        bundle.putString("KMX_SIGNATURE",base64Signature);
                        NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),"KMX_UPDATE_ALLOW_LIST",null,bundle);
                    }
                }
            }

        }

    /**
     * Creates a fabric key in two calls whose order matters. KMX_SET_FKEY_ID stores the new id
     * first, because KMX_CREATE_FABRIC_KEY takes no arguments. The result of the set call is not
     * checked.
     */
    override fun getServerKeyId(): String? {
        val deviceKeyManager = third as DeviceKeyManager2
        f_2.m("FabricKeyManagementImpl", "[createFabricKey]")
        ErrorReporter.checkError(ServiceStatus.check(), "26-1|FabricKey generation failure :")
        val sakUID = deviceKeyManager.sakProvider.getSakUid()
        ServiceStatus.check()
        val bArr = ByteArray(20)
        SecureRandom().nextBytes(bArr)
        val value = String(bArr, StandardCharsets.UTF_8)
        // sakUID must have at least 10 characters, or substring throws. The id is the fabric id,
        // 10 SAK UID characters, the 20 random bytes decoded as UTF-8, and a fixed suffix.
        val fabricKeySource = SdkContext.getFabricId() + sakUID.substring(0, 10) + value + "FABRIC_KEY"
        // The URL-safe encoder keeps padding. A 30-byte UTF-8 source gives 4 * ceil(30 / 3) = 40
        // characters.
        val str = Base64.getUrlEncoder().encodeToString(fabricKeySource.toByteArray(StandardCharsets.UTF_8))
        val bundle = Bundle()
        f_2.m("FabricKeyManagementImpl", "[Create FabricKeyId] " + str)
        bundle.putString("V_KMX_FABRIC_KEY_ID", str)
        NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_FKEY_ID", null, bundle)
        val b2 = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_CREATE_FABRIC_KEY", null, null)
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
     * Returns true only for a reply with error code 0, and false for a null reply. serviceKeyId!!
     * in the log throws if null is passed and a reply arrives.
     */
    override fun isServiceKeyValid(serviceKeyId: String?): Boolean {
        val bundle = Bundle()
        bundle.putString("V_KMX_KEY_ID", serviceKeyId)
        bundle.putString("V_KMX_FABRIC_ID", SdkContext.getFabricId())
        val call = NotificationHelper.instance.context.contentResolver.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_METHOD_CONTAINS_KEY", null, bundle)
        var z = false
        if (call != null) {
            Log.i("KmxKeyHandlerImpl", "[containsKey] " + serviceKeyId!!)
            if (call.getInt("V_KMX_ERROR_CODE") == 0) {
                z = true
            }
        }
        return z
    }
}
