/*
 * Adapts one object to many library callback roles. Most of these roles read the single value
 * field, cast to what that role needs, so an instance is built for one role, and calling another
 * role's method throws ClassCastException. As a listener it counts down a latch. As a cache it
 * keeps a per-descriptor map inside a ConcurrentHashMap. As a provider it returns a package name.
 * As a constructor it makes an empty EnumSet or calls a no-arg constructor, chosen by type. As a
 * visitor it searches p_2 packages and hands out ArgumentVisitor, and it can also replace value
 * with a log tag or turn on analytics sending.
 */
package app.keystore

import analytics.AnalyticsManager
import android.content.Context
import callbacks.Callback
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.samsung.android.kmxservice.sdk.util.TrackerConfig
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogEntry
import com.samsung.scsp.common.ScpmDataBaseManager
import com.samsung.scsp.pdm.certificate.AesKey
import delivery.LogSender
import function.Producer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import kotlin.reflect.jvm.internal.impl.descriptors.H_2
import kotlin.reflect.jvm.internal.impl.descriptors.s_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.f_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.p_2
import kotlinx.serialization.descriptors.g_2
import kotlinx.serialization.json.internal.t_2
import logging.LogBuffer
import reflection.ReflectionUtil
import strings.StringJoin
import tasks.CanceledListener
import tasks.FailureListener
import tasks.SuccessListener
import visitors.ArgumentVisitor

// The members of KeyStoreAdapter that are pieces of libraries (Play services tasks' listeners,
// Gson's object constructors, kotlinx.serialization's descriptor cache, kotlin-reflect's
// deserialization visitors, a Dagger provider, the analytics SDK's log sender): only other
// library pieces call them, so this file stays out of the build (build-excludes.txt); the DER
// writer and the user key queries stay in KeyStoreAdapter.kt.
class KeyStoreAdapter(
    val type: Int,
    var value: Any?
) : SuccessListener, CanceledListener, FailureListener, Callback, ObjectConstructor<Any>,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.i_2,
    com.google.android.datatransport.runtime.dagger.internal.b<Any>, o_2 {
    /**
     * Success, cancel and failure all count down, so a thread waiting on the latch is released
     * whatever the outcome.
     */
    override fun onSuccess(result: Any?) {
        (value as CountDownLatch).countDown()
    }

    override fun onCanceled() {
        (value as CountDownLatch).countDown()
    }

    /**
     * Returns null when descriptor has no inner map or that map lacks the fixed key, and getOrPut
     * treats either case as a miss.
     */
    fun getCachedValue(descriptor: g_2): Any? {
        val key = kotlinx.serialization.json.internal.i_2.a
        val values = (value as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return values?.get(key)
    }

    override fun onFailure(e: Exception) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Two-level cache: descriptor, then key, then value. factory runs only on a miss and must not
     * return null, or v!! throws.
     */
    fun getOrPut(descriptor: g_2, factory: Producer): Any {
        val key = kotlinx.serialization.json.internal.i_2.a
        var v = getCachedValue(descriptor)
        if (v != null) return v
        v = factory.invoke()

        @Suppress("UNCHECKED_CAST")
        val cache = (value as ConcurrentHashMap<Any, Any>)
        // The inner map is made on first use for a descriptor with room for one entry, since only
        // the fixed key is stored in it here.
        var values = cache[descriptor]
        if (values == null) {
            values = ConcurrentHashMap<Any, Any>(1)
            cache[descriptor] = values
        }
        @Suppress("UNCHECKED_CAST")
        (values as MutableMap<Any, Any>).put(key, v!!)
        return v
    }

    /**
     * Like g, h and k, this callback is empty, and the arguments passed to it are dropped.
     */
    override fun f() {
    }

    override fun g(name: kotlin.reflect.jvm.internal.impl.name.h_2, constant: f_2) {
    }

    override fun get(): Any {
        // value must wrap a Context in its c field; the package name is returned.
        val context = (value as com.google.android.datatransport.runtime.dagger.internal.c<*>).c as Context
        // packageName is a platform type, so the elvis still guards against null, throwing
        // NullPointerException rather than returning null.
        return context.packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun h(name: kotlin.reflect.jvm.internal.impl.name.h_2, argument: Any?) {
    }

    override fun h0(
        classId: kotlin.reflect.jvm.internal.impl.name.b
    ): kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2? {
        val packageFqName = classId.g()
        val packages = s_2.i(value as H_2, packageFqName)

        // Only p_2 packages are searched; the first non-null match in iteration order wins.
        for (pkg in packages) {
            if (pkg is p_2) {
                val h = pkg.z.h0(classId)
                if (h != null) return h
            }
        }
        // Also reached when packages is empty or holds no p_2.
        return null
    }

    override fun i(
        classId: kotlin.reflect.jvm.internal.impl.name.b,
        name: kotlin.reflect.jvm.internal.impl.name.h_2
    ): o_2? {
        // Always null, whatever the class or name.
        return null
    }

    override fun construct(): Any? {
        // Example: type 7 with value EnumSet<TimeUnit> gives an empty EnumSet of TimeUnit, while
        // EnumSet<E> with a type variable E, or a raw EnumSet, throws JsonIOException.
        val result = when (type) {
            7 -> {

                val elementType = value as Type
                // EnumSet needs a concrete enum class, so only a parameterized type whose first
                // argument is a plain Class is accepted; a type variable or wildcard argument is
                // rejected.
                if (elementType !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: $elementType")
                }
                // Only the first type argument is read, as EnumSet has exactly one.
                val arg = elementType.actualTypeArguments[0]
                if (arg !is Class<*>) {
                    throw JsonIOException("Invalid EnumSet type: $elementType")
                }
                // the cast is erased at runtime, so the set is created for arg's own enum type
                @Suppress("UNCHECKED_CAST")
                val enumClass = arg as Class<Thread.State>
                EnumSet.noneOf(enumClass)
            }

            else -> {
                // Every type other than 7 takes this path, so value must then be a Constructor
                // that needs no arguments.
                val defaultConstructor = value as Constructor<*>
                try {
                    defaultConstructor.newInstance()
                } catch (e: InstantiationException) {
                    // Each failure is rethrown unchecked with the constructor named in the
                    // message.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtil.describe(defaultConstructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // Unwraps the target exception so the cause is the constructor's own failure.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtil.describe(defaultConstructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    val accessor = ReflectionUtil.accessor
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
        return result
    }

    override fun k(
        name: kotlin.reflect.jvm.internal.impl.name.h_2,
        enumClassId: kotlin.reflect.jvm.internal.impl.name.b,
        enumEntryName: kotlin.reflect.jvm.internal.impl.name.h_2
    ) {
    }

    override fun l(
        name: kotlin.reflect.jvm.internal.impl.name.h_2
    ): kotlin.reflect.jvm.internal.impl.load.kotlin.p_2? {
        val result: kotlin.reflect.jvm.internal.impl.load.kotlin.p_2?
        if ("b" == name.b()) {
            result = ArgumentVisitor(this, 2)
        } else
            result = null
        return result

    }

    fun setLogTag(str: String?) {
        // Replaces whatever value held with a bracketed prefix that ends in a space.
        this.value = StringJoin.concat("[605068][", str, "] ")
    }

    fun onEnabledChanged(isDingEnabled: Any?) {
        // A false value does nothing, and a null or non-Boolean argument throws on the cast.
        if (isDingEnabled as Boolean) {
            // value must be a t_2 carrying the TrackerConfig in d_2 and the Context in e.
            val adapter = value as t_2
            val dexClassLoader = adapter.d_2 as TrackerConfig
            val context = adapter.e as Context
            val dexOptimizer_ = AnalyticsManager.getInstance(context, dexClassLoader)
            val sender = LogSender(
                context,
                1
            )
            // The sender is stored on the manager before the flush, since the loop reads it back
            // from there.
            dexOptimizer_.enabled = true
            dexOptimizer_.sender = sender
            val logBuffer = dexOptimizer_.buffer as LogBuffer
            // Entries queued before the sender existed are sent in queue order, then the queue is
            // cleared.
            if (!(logBuffer.queue as LinkedBlockingQueue<*>).isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                val builder = logBuffer.queue as LinkedBlockingQueue<LogEntry>
                // Iterating does not drain the queue, so clear runs afterwards to drop the entries
                // just sent.
                for (entry in builder) {
                    (dexOptimizer_.sender as LogSender).send(entry)
                }
                builder.clear()
            }
        }
    }

}
