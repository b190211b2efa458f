/*
 * One class plays many roles, chosen by switchingId. Each constructor sets switchingId together
 * with the three untyped slots first, second and third. Methods cast the slots to whatever their
 * role expects, so calling a method on an instance built for another role fails with
 * ClassCastException or NullPointerException, not a clear error. createDrbg and getAlgorithm
 * branch on the same id, 17. get and run each branch on their own ids. The remaining methods read
 * the slots without checking switchingId. getInstance lazily creates one shared instance whose
 * three slots are replaced by HashMaps.
 */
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

// The members of KeyManagerImpl that are pieces of libraries (the transport runtime's event
// sender and schema helper, Firebase's encoders and installation token, Bouncy Castle's DRBGs,
// kotlin-reflect's type descriptors, the analytics SDK's start-up and diagnostic-agent sender):
// only other library pieces call them, so this file stays out of the build (build-excludes.txt);
// the key-management members stay in KeyManagerImpl.kt.
/** Holds up to three values whose meaning depends on [switchingId]. */
class KeyManagerImpl : TaskCallback, KeyManagementApi, com.google.android.datatransport.runtime.dagger.internal.b<Any>, FeedbackReporter, EntropyDrbgFactory {
    /**
     * The constructors set 3, 7, 9, 10, 11, 13 or 16. The methods test only 1, 8 and 17, and every
     * other value takes their else branch. For example, an instance built with 16 runs the else
     * branch of run, which reads config, application and holder.
     */
    @JvmField
    val switchingId: Int
    /**
     * The slots are untyped so each role can store any object. The cast at each read is the only
     * rule for what a slot must hold.
     */
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null

    /**
     * All three slots start as zero-filled 16-element Int arrays. getInstance replaces them with
     * HashMaps, so the shared instance keeps id 3 while its slots change type.
     */
    constructor() {
        switchingId = 3
        first = IntArray(16)
        second = IntArray(16)
        third = IntArray(16)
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
                val instance = KeyManagerImpl()
                // The slots are replaced before sInstance is assigned, so a caller of getInstance
                // never sees the arrays set by the no-argument constructor.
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
     * Builds a DRBG with a fixed 256-bit strength. switchingId 17 gives HMAC-DRBG with first as
     * the Hmac. Any other id gives Hash-DRBG with first as the HashFunction. second and third are
     * byte arrays appended after the entropy in the seed material.
     */
    override fun createDrbg(entropySrc: EntropySource): Drbg {
        // Both branches check in the same order: the 256-bit request against the table, then the
        // source's declared entropySize, then the number of bytes it actually returns. Any failure
        // throws before a DRBG is returned, so no half-seeded object reaches the caller.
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
                // The seed material is the entropy followed by second and then third. For example,
                // 32 entropy bytes, a 16-byte second and an empty third give 48 bytes, which feed
                // both update rounds.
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
                // The fields are set before any entropy is drawn. The draw below goes through
                // hashDrbg.entropySource, which is the same entropySrc checked above.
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
                // hashDf compresses the concatenated input to seedLength, so V has the same length
                // however long the entropy, second and third are. That length comes from the
                // SHA-512 entry read just above.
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
        // valueEncoders and fallbackEncoder may be null and are handed on unchanged.
        // objectEncoders is cast as non-null and is read directly, so a null first throws here.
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
        // A new delivery context is built for each event. Backend name and extras come from the
        // stored context, while priority comes from the event itself.
        val builder = DeliveryContexts.builder()
        val backendName = deliveryContext.backendName ?: throw NullPointerException("Null backendName")
        builder.backendName = backendName
        // A missing priority throws before the clocks are read or anything is encoded.
        val priority = event.priority ?: throw NullPointerException("Null priority")
        builder.priority = priority
        builder.extras = deliveryContext.extras
        val eventContext = builder.build()
        val eventBuilder = DeliveryEventBuilder()
        eventBuilder.metadata = HashMap<Any?, Any?>()
        // Both clocks are read while the event is built, so the times record when sendEvent ran,
        // not when the send task later executes.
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
        // Only a DefaultScheduler is accepted. A runtime with any other scheduler type throws
        // ClassCastException here, after the payload has already been encoded.
        val scheduler = runtime.scheduler as DefaultScheduler
        scheduler.executor.execute(SendTask(scheduler, eventContext, callback, deliveryEvent))
    }

    /**
     * Each call asks the three providers again and builds a new object. switchingId 8 gives a
     * DeliveryRuntime, and any other id gives a SchemaHelper. Nothing is cached here.
     */
    override fun get(): Any = when (switchingId) {
        // For id 8 the registry, event store and store config are requested from the providers in
        // first, second and third. A new WallClock and a new PushRegistrationHandler are created
        // on every call, so two results never share them.
        8 -> {
            val wallClock = WallClock()
            val keyIdStore = PushRegistrationHandler(8)
            val registry = (first as EncapResult).get() as BackendRegistry?
            val eventStore = (second as EventStoreProvider).get() as EventStore?
            val storeConfig = (third as TypeTwoMarketing).get() as StoreConfig?
            DeliveryRuntime(wallClock, keyIdStore, registry, eventStore, storeConfig)
        }
        else -> {
            // Unlike the other two slots, the context is read from a field of first rather than
            // requested through get().
            val context = (first as com.google.android.datatransport.runtime.dagger.internal.c).c as Context?
            val databaseName = (second as DatabaseNameProvider).get() as DatabaseName?
            val schemaVersion = (third as TaskQueue).get() as SchemaVersion?
            SchemaHelper(context, databaseName, schemaVersion)
        }
    }

    override fun run() {
        when (switchingId) {
            // Id 1 forwards one log through the DmaProxy. The tid comes from the config in third,
            // and abbrev, timestamp and body come from the request in first. The casts of first
            // and third sit outside the try and can throw out of run. Everything inside the try,
            // including the !! checks and the DmaProxy cast, is caught and only logged.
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
                // holder must be non-null. Nothing in this branch runs unless the check on holder
                // returns true.
                val holder = third as t_2
                if (t_2.a(holder)) {
                    val context = holder.e as Context
                    // The current version name is read once, and both branches that store a
                    // version write this same value.
                    val versionName = AppInfoUtils.getVersionName(context)
                    // On first run (no stored version), the version is stored and M and L run. A
                    // changed, non-empty version is only stored, and M and L are skipped. A
                    // repeated version, or an empty current one, runs M and L without storing.
                    val versionPreference = PreferenceUtils.getPreferences(context).getString("appVersionForInit", "")
                    val empty = TextUtils.isEmpty(versionPreference)
                    // The config in first is passed unchanged to M, L and TypeTwoMarketing.
                    val config = first as h_2?
                    if (empty) {
                        // The check above only sees this write if PreferenceUtils.getPreferences
                        // returns this same preferences file.
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit().putString("appVersionForInit", versionName).apply()
                        kotlin.reflect.full.a_2.M(context, config)
                        kotlin.reflect.full.a_2.L(context, config)
                    } else if (versionPreference != versionName && !TextUtils.isEmpty(versionName)) {
                        // Example: a stored 1.0 with a current 1.1 lands here. 1.1 is saved, and M
                        // and L are not called on this run.
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit().putString("appVersionForInit", versionName).apply()
                    } else {
                        kotlin.reflect.full.a_2.M(context, config)
                        kotlin.reflect.full.a_2.L(context, config)
                    }
                    val type = RegisterType.SEND_PREVIOUS_REGISTRATION_INFO
                    val application = second as Application
                    // tTw supplies the config whose tid goes on every request, and its termsKey
                    // and registerType decide the final agreement below.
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
                        // A null tid is passed through as it is. A null senderConfig throws
                        // NullPointerException on the first entry.
                        val tid = senderConfig!!.d as String?
                        val callback = AgreementCallback(tTw, key, timestamp)
                        // Each request gets its own AgreementCallback holding the same key and
                        // timestamp.
                        val request = AgreementRequest(tid, key, timestamp, callback)
                        TaskQueue.enqueue(request)
                    }

                    // A null registerType also differs from SEND_PREVIOUS_REGISTRATION_INFO and so
                    // enters the block. When pendingTaskId is at least 2, it then throws at
                    // registerType!!.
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
                            // Only DELETE_SENSITIVE_APP_DATA adds an event_type list, which here
                            // holds 10 and 11.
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
                        // This final agreement uses termsKey from tTw and the current time, unlike
                        // the loop above, which reuses stored keys and timestamps. A null
                        // senderConfig throws here even when the loop had no entries.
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
        // For id 17 the name is built from the Hmac's underlying hash function, and otherwise from
        // first directly. For example, if digestName returns SHA-512, the result is
        // HMAC-DRBG-SHA-512.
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
     * Always returns 0 and does no other work.
     */
    override fun onFinish(): Int {
        return 0
    }
}
