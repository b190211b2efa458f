/*
 * Serves one of several unrelated roles, chosen at construction by type and smpPref. Each method
 * casts smpPref to what its role needs, so calling a method from another role fails with
 * ClassCastException. Roles include the preferences-backed singleton, a list builder, a Lock
 * wrapper, a byte writer, an unbounded thread pool, a Gson object constructor and a filler for
 * ClassHeaderData. The landing role builds redirection intents in createIntent and adds feedback
 * extras in launch.
 */
package app.marketing2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.text.TextUtils
import app.storage.SmpDatabase
import app.util.DeviceStateUtils
import app.util.Logger2
import callback.Callback
import com.google.android.material.internal.h_2
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.samsung.android.sdk.smp.common.exception.InternalException
import com.samsung.android.sdk.smp.marketing.HolderResultConsumer
import com.samsung.android.sdk.smp.marketing.LandingIntentHandler
import events.EventStoreHelper
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.p_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.f_2
import kotlin.reflect.jvm.internal.impl.storage.n_2
import metadata.ClassHeaderArrayVisitor
import metadata.ClassHeaderData
import org.bouncycastle.util.Encodable
import threads.WorkerThreadFactory
import java.io.ByteArrayOutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock

class SmpHelper : Callback, h_2, ObjectConstructor<Any>, LandingIntentHandler, n_2,
    com.google.android.datatransport.runtime.dagger.internal.b<Any>, o_2 {

    companion object {
        @JvmField
        var instance: SmpHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(applicationContext: Context): SmpHelper? {
            if (instance == null) {
                instance = SmpHelper(applicationContext.applicationContext)
            }
            return instance
        }

        @JvmStatic
        fun replaceUrlParameter(originalUri: Uri, value: String?): Uri {
            val builder: Uri.Builder = originalUri.buildUpon().clearQuery()
            val queryParamNames = originalUri.queryParameterNames
            for (queryParamName in queryParamNames) {
                builder.appendQueryParameter(
                    queryParamName, if ("url" == queryParamName) value else originalUri.getQueryParameter(
                        queryParamName
                    )
                )
            }
            return builder.build()
        }
    }

    // Selects the role of this instance; smpPref holds the state that role works on.
    @JvmField
    val type: Int

    @JvmField
    var smpPref: Any? = null

    /**
     * The caller gives type and state directly. construct expects a Class for type 7 and a
     * parameterized Type for every other type.
     */
    constructor(type: Int, value: Any?) {
        this.type = type
        smpPref = value
    }

    constructor(applicationContext: Context) {
        type = 0
        smpPref = applicationContext.getSharedPreferences("SmpPref", Context.MODE_PRIVATE)
    }

    /**
     * Type 11: the list that add and addSpread fill.
     */
    constructor(capacity: Int) {
        type = 11
        smpPref = ArrayList<Any?>(capacity)
    }

    /**
     * Type 13: c acquires this Lock and b releases it, so every c needs a matching b.
     */
    constructor(lock: Lock) {
        type = 13
        smpPref = lock
    }

    /**
     * The Byte argument only selects this overload. Type 14 leaves smpPref null, type 16 gets the
     * buffer used by the write methods, and any other type gets an empty LinkedHashMap.
     */
    constructor(type: Int, marker: Byte) {
        this.type = type
        when (type) {
            14 -> {}
            16 -> smpPref = ByteArrayOutputStream()
            else -> smpPref = LinkedHashMap<Any?, Any?>()
        }
    }

    /**
     * Core size 0 with a SynchronousQueue hands each task straight to a thread and starts a new
     * one whenever none is idle, with no upper bound. Idle threads end after 60 seconds.
     */
    constructor(threadFactory: WorkerThreadFactory) {
        type = 3
        smpPref = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    /**
     * Returns null when the landing URL or the web id is empty, or when the browsable check fails.
     * Throws WrongMarketingDataException when a non-smpcontent landing URL has no url parameter.
     * On success it returns an ACTION_VIEW intent with webid appended and marks the card as
     * landingredirected.
     */
    @Throws(InternalException.WrongMarketingDataException::class)
    override fun createIntent(
        context: Context?,
        mid: String?,
        landingUrlHolder: HolderResultConsumer,
        originalIntent: Intent?,
        enableAppControl: Boolean
    ): Intent? {
        if (TextUtils.isEmpty(landingUrlHolder.url)) {
            return null
        }

        val webId: String? = FeedbackReporter.getInstance(context).getWebId()
        if (TextUtils.isEmpty(webId)) {
            Logger2.warnForMessage(
                "a",
                mid,
                "fail to get redirection intent. webid is null")
            return null
        }

        val linkScheme = landingUrlHolder.linkScheme
        val isSmpContent = org.bouncycastle.jcajce.util.a_2.V(linkScheme)
        if (isSmpContent) {
            // Runs only when a_2.V accepts the scheme. The copy with CATEGORY_BROWSABLE must
            // resolve to an activity, and context must be non-null here.
            val supportBrowsableIntent = Intent(originalIntent)
            supportBrowsableIntent.addCategory(Intent.CATEGORY_BROWSABLE)
            val activities = context!!.packageManager.queryIntentActivities(supportBrowsableIntent, 0)
            if (activities.size <= 0) {
                Logger2.warnForMessage(
                    "a",
                    mid,
                    "fail to get redirection intent. not launchable when adding browsable category")
                return null
            }
        }
        var url: Uri
        // The landing URL's url parameter is replaced by the original intent's data string, so
        // originalIntent must be non-null on this path.
        if (linkScheme.startsWith("smpcontent://")) {
            val smpContentUrl: String? = originalIntent!!.dataString
            url = replaceUrlParameter(Uri.parse(landingUrlHolder.url), smpContentUrl)
                .buildUpon()
                .appendQueryParameter("webid", webId)
                .build()
        } else {
            url = Uri.parse(landingUrlHolder.url)
                .buildUpon()
                .appendQueryParameter("webid", webId)
                .build()

            // The value comes back decoded, so the inner URL is handled in plain form and
            // re-encoded whenever replaceUrlParameter puts it back.
            val redirectionUrlString = url.getQueryParameter("url")
            if (TextUtils.isEmpty(redirectionUrlString)) {
                Logger2.errorForMessage(
                    "a",
                    mid,
                    "invalid redirection url. no url query parameter in redirection url")
                throw InternalException.WrongMarketingDataException()
            }

            val encryptedMsisdn = org.bouncycastle.jcajce.util.a_2.G(redirectionUrlString, landingUrlHolder).toString()
            if (redirectionUrlString != encryptedMsisdn) {
                url = replaceUrlParameter(url, encryptedMsisdn)
            }

            if (enableAppControl) {
                val redirectionUrlStr = url.getQueryParameter("url")
                if (TextUtils.isEmpty(redirectionUrlStr)) {
                    Logger2.errorForMessage(
                        "a",
                        mid,
                        "invalid redirection url. no url query parameter in redirection url")
                    throw InternalException.WrongMarketingDataException()
                }
                var redirectionUri: Uri = Uri.parse(redirectionUrlStr)
                var publicKey: String? = null
                if (enableAppControl) {
                    publicKey = org.bouncycastle.jcajce.util.a_2.T(context, mid)
                }

                // append public key
                if (!TextUtils.isEmpty(publicKey)) {
                    redirectionUri = redirectionUri.buildUpon()
                        .appendQueryParameter("smpPK", publicKey)
                        .build()
                }
                url = replaceUrlParameter(url, redirectionUri.toString())
            }
        }
        val intent =
            Intent(Intent.ACTION_VIEW)
                .setData(url)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        Logger2.debug("a", "redirect : $url")
        // A null database skips the card update, but the intent is still returned.
        val database: SmpDatabase? = SmpDatabase.open(context)
        if (database != null) {
            synchronized(database) { database.updateCardValue(true, "landingredirected", mid) }
            database.close()
        }
        return intent
    }

    override fun b() {
        (smpPref as Lock).unlock()
    }

    override fun c() {
        (smpPref as Lock).lock()
    }

    override fun prepareIntent(intent: Intent?) {
        // Assigns rather than adds, so any flags already on the intent are dropped.
        intent!!.flags = (
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
    }

    /**
     * redirectionIntent must be non-null. A duplicated click, an empty aid, or a missing id on the
     * chosen branch returns early with no extras added.
     */
    override fun launch(
        context: Context,
        mid: String?,
        redirectionIntent: Intent?,
        linkType: String?,
        isDuplicated: Boolean
    ) {
        if (isDuplicated) {
            return
        }

        val fdrHelper: FeedbackReporter = FeedbackReporter.getInstance(context)
        val aid: String? = synchronized(fdrHelper) { fdrHelper.getString("aid", null) }
        if (TextUtils.isEmpty(aid)) {
            Logger2.error(
                "a",
                "fail to put click feedback path. aid is null")
            return
        }
        // Starting from an empty URI gives only the v3/feedback path and its query, with no scheme
        // or host.
        val builder = Uri.parse("").buildUpon()
        val feedbackPath: String
        builder.appendPath("v3")
        builder.appendPath("feedback")
        builder.appendQueryParameter("aid", aid)
        builder.appendQueryParameter("mid", mid)
        val bundle: BaseBundle? = DeviceStateUtils.getMetaData(context, redirectionIntent!!.`package`)
        val sdkVersion: Int
        if (bundle == null) {
            Logger2.warn("a", "fail to get sdk version(int)")
            sdkVersion = -1
        } else {
            sdkVersion = bundle.getInt("com.samsung.android.sdk.smp.sdkvint")
        }
        Logger2.debug("a", "sdk version of " + redirectionIntent.`package` + " : " + sdkVersion)
        // Missing metadata gives -1, and a missing key reads as 0, so both take the webid branch.
        // Example: sdkvint 3020100 gets webid, while 3020200 gets smpid.
        if (sdkVersion < 3020200) {
            val webId: String? = fdrHelper.getWebId()
            if (TextUtils.isEmpty(webId)) {
                Logger2.error(
                    "a",
                    "fail to put click feedback path. webid is null")
                return
            }
            builder.appendQueryParameter("webid", webId)
        } else {
            val smpId: String? = fdrHelper.getSmpId()
            if (TextUtils.isEmpty(smpId)) {
                Logger2.error(
                    "a",
                    "fail to put click feedback path. smpid is null")
                return
            }
            builder.appendQueryParameter("smpid", smpId)
        }
        feedbackPath = builder.toString()
        Logger2.debug("a", "put click feedback path extra : $feedbackPath")
        redirectionIntent.putExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH", feedbackPath)
        redirectionIntent.putExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE", context.packageName)
        redirectionIntent.putExtra("com.samsung.android.sdk.smp.EXTRA_MID", mid)
        redirectionIntent.putExtra("com.samsung.android.sdk.smp.LINK_TYPE", linkType)
    }

    override fun f() {}

    override fun g(name: kotlin.reflect.jvm.internal.impl.name.h_2, value: f_2) {}

    override fun get(): Any {
        // Builds a new EventStoreHelper on each call from the Context held in smpPref, using the
        // fixed name string and the current SCHEMA_VERSION.
        val context = (smpPref as com.google.android.datatransport.runtime.dagger.internal.c).c as Context
        val version = EventStoreHelper.SCHEMA_VERSION
        return EventStoreHelper(context, "com.google.android.datatransport.events", version)
    }

    /**
     * version is stored only when the value is an IntArray. multifileClassName becomes null for
     * any non-String value. Other names are ignored.
     */
    override fun h(name: kotlin.reflect.jvm.internal.impl.name.h_2, value: Any?) {
        val s = name.b()
        val equals = "version" == s
        val headerData = smpPref as ClassHeaderData
        if (equals) {
            if (value is IntArray) {
                headerData.version = value
            }
        } else if ("multifileClassName" == s) {
            headerData.multifileClassName = if (value is String) value else null
        }
    }

    override fun i(
        classId: kotlin.reflect.jvm.internal.impl.name.b,
        name: kotlin.reflect.jvm.internal.impl.name.h_2
    ): o_2? {
        return null
    }

    /**
     * Type 7 allocates the class through UnsafeAllocator without running a constructor, so its
     * fields hold JVM defaults. A failure is rethrown with InstanceCreator advice. Every other
     * type reads smpPref as an EnumMap Type.
     */
    override fun construct(): Any {
        when (type) {
            7 -> {
                val targetClass = smpPref as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(targetClass)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + targetClass
                                + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val mapType = smpPref as Type
                // Example: EnumMap<TimeUnit, String> passes with key class TimeUnit. A raw
                // EnumMap, or a key argument that is not a plain Class, throws JsonIOException.
                if (mapType !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: " + mapType.toString())
                }
                val typeArgument = mapType.actualTypeArguments[0]
                if (typeArgument !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: " + mapType.toString())
                }
                // The key type is erased at runtime; the map only needs the class object.
                @Suppress("UNCHECKED_CAST")
                return EnumMap<TimeUnit, Any?>(typeArgument as Class<TimeUnit>)
            }
        }
    }

    override fun k(
        name: kotlin.reflect.jvm.internal.impl.name.h_2,
        enumClassId: kotlin.reflect.jvm.internal.impl.name.b,
        entryName: kotlin.reflect.jvm.internal.impl.name.h_2
    ) {}

    /**
     * data and filePartClassNames get an array visitor built with argument 0, strings gets one
     * with argument 1, and any other name gets null.
     */
    override fun l(name: kotlin.reflect.jvm.internal.impl.name.h_2): p_2? {
        val s = name.b()
        if ("data" != s && "filePartClassNames" != s) {
            if ("strings" == s) {
                return ClassHeaderArrayVisitor(this, 1)
            }
            return null
        }
        return ClassHeaderArrayVisitor(this, 0)
    }

    @Suppress("UNCHECKED_CAST")
    fun add(element: Any?) {
        (smpPref as ArrayList<Any?>).add(element)
    }

    /**
     * Checks array, then Collection, Iterable and Iterator, in that order. Null adds nothing, and
     * an Iterator is left exhausted. Anything else, a Map included, throws
     * UnsupportedOperationException.
     */
    @Suppress("UNCHECKED_CAST")
    fun addSpread(container: Any?) {
        if (container == null) {
            return
        }
        val isArray = container is Array<*>
        val list = smpPref as ArrayList<Any?>
        if (isArray) {
            val elements = container as Array<*>
            if (elements.size > 0) {
                list.ensureCapacity(list.size + elements.size)
                Collections.addAll(list, *elements)
            }
        } else if (container is Collection<*>) {
            list.addAll(container)
        } else if (container is Iterable<*>) {
            for (element in container) {
                list.add(element)
            }
        } else {
            if (container !is Iterator<*>) {
                throw UnsupportedOperationException("Don't know how to spread " + container.javaClass.toString())
            }
            while (container.hasNext()) {
                list.add(container.next())
            }
        }
    }

    /**
     * The cast is inside try, so a wrong smpPref type is also rethrown as RuntimeException with
     * the same message.
     */
    fun writeEncoded(encodable: Encodable) {
        try {
            (smpPref as ByteArrayOutputStream).write(encodable.encoded)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    fun writeBytes(bytes: ByteArray) {
        try {
            (smpPref as ByteArrayOutputStream).write(bytes)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    // Writes the value big-endian.
    fun writeInt(value: Int) {
        // write keeps only the low eight bits of its argument, so the shifts alone pick each byte.
        // Example: 0x01020304 writes 01, 02, 03, 04.
        val stream = smpPref as ByteArrayOutputStream
        stream.write(value ushr 24)
        stream.write(value ushr 16)
        stream.write(value ushr 8)
        stream.write(value)
    }
}
