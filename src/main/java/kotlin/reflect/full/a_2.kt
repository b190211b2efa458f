package kotlin.reflect.full

import android.animation.TimeInterpolator
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.PathParser
import androidx.core.view.animation.PathInterpolatorCompat

import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import com.samsung.android.kmxservice.sdk.util.h_2
import com.samsung.context.sdk.samsunganalytics.AnalyticsException
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogType
import com.samsung.context.sdk.samsunganalytics.internal.sender.b
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils.Depth

import app.AppUtils
import arith.WideArithmetic
import config.Config
import consent.AgreementChecker
import smp.core.SmpHelper
import digest.Sha1Hasher
import hex.HexCodec
import json.StreamingJsonReader
import jvmname.JvmClassName
import keys.BaseBlob
import keys.EncodedBlob
import keys.PreferenceStore
import keys.PublicBlob
import keys.SignerBlob
import app.marketing.EncapResult
import props.PropertyUtils
import push.PushRegistrationHandler
import serial.SerializerUtils
import app.marketing2.FcmSettings
import app.marketing2.OptInSettings
import smp.Logger
import smp.TimeOfDay
import tasks.QueuedTask
import tasks.TaskContext
import tasks.TaskExecutor
import app.typography.ThemeUtils
import app.marketing.util.MarketingUtils

import java.io.IOException
import java.io.StringReader
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.reflect.jvm.internal.Q_2
import kotlin.reflect.jvm.internal.impl.builtins.m_2
import kotlin.reflect.jvm.internal.impl.descriptors.X_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.u_2
import kotlin.reflect.jvm.internal.impl.resolve.f_2
import kotlin.reflect.jvm.internal.impl.storage.l_2
import kotlin.reflect.jvm.internal.impl.types.w_2
import kotlin.reflect.x_2
import kotlin.reflect.y_2

import kotlinx.serialization.internal.W_2

abstract class a_2 {



    companion object {
        const val DEFAULT_FLAGS = 0
        const val DEFAULT_MODE = 0
        @JvmField
        var reflectStructure: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.a_2? = null

        @JvmStatic
        fun constantTimeEquals(expected: ByteArray, supplied: ByteArray): Boolean {
            // A shorter supplied array still runs a full loop, comparing expected against itself,
            // and then negates that true result. The answer is false, and the running time still
            // depends only on expected.size.
            if (supplied.size < expected.size) return !constantTimeEquals(expected, expected)
            val length = expected.size
            var diff = 0
            var i2 = 0
            // Only the first expected.size bytes of supplied are compared. Differences are ORed
            // together with no early exit, so the time taken does not depend on where the first
            // mismatch is.
            while (i2 < length) {
                diff = diff or (expected[i2].toInt() xor supplied[i2].toInt())
                i2++
            }
            return diff == 0
        }


        @JvmStatic
        fun formatSignerInfo(name: String, prefix: String, signerID: BaseBlob): String {
            val stringBuffer = StringBuffer()
            val lineSeparator = org.bouncycastle.util.h_2.a
            // Any BaseBlob that is not one of the first three kinds must be an EncodedBlob, or the
            // cast throws ClassCastException.
            val encoded: ByteArray = when (signerID) {
                is PublicBlob -> org.bouncycastle.util.d.c(signerID.data)
                is SignerBlob -> org.bouncycastle.util.d.c(signerID.data)
                is PreferenceStore -> org.bouncycastle.util.d.c(signerID.data)
                else -> org.bouncycastle.util.d.c((signerID as EncodedBlob).data)
            }
            stringBuffer.append(prefix).append(" ").append(name).append(" [")
            val digest = Sha1Hasher()
            digest.update(encoded, 0, encoded.size)
            // SHA-1 output is always 20 bytes, which sets both the buffer size and the loop bound.
            val bytes = ByteArray(20)
            digest.doFinal(bytes, 0, 20)
            val stringBuffer2 = StringBuffer()
            var i2 = 0
            // The digest is written as 20 colon-separated pairs of digit characters, high nibble
            // first. Byte 0xAB gives digits[10] followed by digits[11].
            while (i2 != 20) {
                if (i2 > 0) {
                    stringBuffer2.append(":")
                }
                val digits = org.bouncycastle.util.d.a
                stringBuffer2.append(digits[(bytes[i2].toInt() ushr 4) and 0xf])
                stringBuffer2.append(digits[bytes[i2].toInt() and 0xf])
                i2++
            }
            // The output has two lines: prefix, name and fingerprint, then the full encoding in
            // hex. Each line ends with the line separator.
            stringBuffer.append(stringBuffer2.toString()).append("]").append(lineSeparator).append("    public data: ")
                    .append(HexCodec.toHexString(encoded, 0, encoded.size)).append(lineSeparator)
            return stringBuffer.toString()
        }

        /**
         * Join map entry to string
         *
         * @param data is map that have key-value
         */
        @JvmStatic
        fun joinMapEntries(data: Map<*, *>, delimiter: Depth): String {
            val sb = StringBuilder()
            // Entries follow the map's iteration order, and null keys or values are written as
            // "null". With delimiters "=" and "&", {a=1, b=2} gives "a=1&b=2".
            for ((key, value) in data) {
                if (sb.isNotEmpty()) {
                    sb.append(delimiter.collectionDLM)
                }
                sb.append(key)
                sb.append(delimiter.keyValueDLM)
                sb.append(value)
            }
            return sb.toString()
        }

        /** Multiplies two 12-word numbers into a 24-word product from their 6-word halves. */
        @JvmStatic
        fun multiplyFieldElement(x: IntArray, y: IntArray, zz: IntArray) {
            // WideArithmetic.mul fills zz[0..11] from the low halves. The high halves x[6..11] and
            // y[6..11] are then multiplied word by word into zz[12..23]. Each word is masked so it
            // reads as unsigned.
            WideArithmetic.mul(x, y, zz)
            val y0 = y[6].toLong() and 0xffffffffL
            val y1 = y[7].toLong() and 0xffffffffL
            val y2 = y[8].toLong() and 0xffffffffL
            val y3 = y[9].toLong() and 0xffffffffL
            val y4 = y[10].toLong() and 0xffffffffL
            val y5 = y[11].toLong() and 0xffffffffL
            val x0 = x[6].toLong() and 0xffffffffL
            // The first row writes zz[12..18] directly. Each later row adds onto what the earlier
            // rows left there.
            var carry = x0 * y0
            zz[12] = carry.toInt()
            carry = x0 * y1 + (carry ushr 32)
            zz[13] = carry.toInt()
            carry = x0 * y2 + (carry ushr 32)
            zz[14] = carry.toInt()
            carry = x0 * y3 + (carry ushr 32)
            zz[15] = carry.toInt()
            carry = x0 * y4 + (carry ushr 32)
            zz[16] = carry.toInt()
            carry = x0 * y5 + (carry ushr 32)
            zz[17] = carry.toInt()
            zz[18] = (carry ushr 32).toInt()
            var zzOff = 12
            var i = 1
            while (i < 6) {
                val xi = x[6 + i].toLong() and 0xffffffffL
                // Each step is at most (2^32-1)^2 + 2(2^32-1) = 2^64-1, so product, existing word
                // and carry always fit in one Long when read unsigned.
                var c = xi * y0 + (zz[zzOff + 1].toLong() and 0xffffffffL)
                zz[zzOff + 1] = c.toInt()
                c = xi * y1 + (zz[zzOff + 2].toLong() and 0xffffffffL) + (c ushr 32)
                zz[zzOff + 2] = c.toInt()
                c = xi * y2 + (zz[zzOff + 3].toLong() and 0xffffffffL) + (c ushr 32)
                zz[zzOff + 3] = c.toInt()
                c = xi * y3 + (zz[zzOff + 4].toLong() and 0xffffffffL) + (c ushr 32)
                zz[zzOff + 4] = c.toInt()
                c = xi * y4 + (zz[zzOff + 5].toLong() and 0xffffffffL) + (c ushr 32)
                zz[zzOff + 5] = c.toInt()
                c = xi * y5 + (zz[zzOff + 6].toLong() and 0xffffffffL) + (c ushr 32)
                zz[zzOff + 6] = c.toInt()
                // Row i ends by storing its carry one word above its last product, at zz[18 + i].
                zz[zzOff + 7] = (c ushr 32).toInt()
                i++
                zzOff++
            }
            val c18 = WideArithmetic.addHalves(zz, zz)
            val c12 = WideArithmetic.addAt(18, 12, zz, zz, WideArithmetic.addAt(0, 6, zz, zz, 0) + c18) + c18
            val dx = IntArray(6)
            val dy = IntArray(6)
            // The signs of the two half-differences decide what happens to their product: when the
            // signs differ it is added, when they match it is subtracted.
            val negative = WideArithmetic.diff(x, x, dx) != WideArithmetic.diff(y, y, dy)
            val tt = IntArray(12)
            WideArithmetic.mul(dx, dy, tt)
            // The carry collected so far is added back in, starting at word 18 and running up to
            // word 24.
            MarketingUtils.addWordAt(
                24,
                c12 + (if (negative) MarketingUtils.addAtOffset(12, 6, tt, zz) else MarketingUtils.subtractAtOffset(12, 6, tt, zz)),
                18,
                zz
            )
        }

        @JvmStatic
        fun parseJsonElement(reader: StreamingJsonReader): JsonElement {
            val previousLenient = reader.lenient
            // Leniency is forced on for this parse and restored in finally. The caller's reader
            // setting therefore survives both success and failure.
            reader.lenient = true
            try {
                return com.google.gson.internal.a_2.j(reader)
            } catch (e: StackOverflowError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } finally {
                reader.lenient = previousLenient
            }
        }

        @JvmStatic
        fun parseJsonString(json: String): JsonElement {
            val reader = StringReader(json)
            return try {
                val jsonReader = StreamingJsonReader(reader)
                val element = parseJsonElement(jsonReader)
                // Trailing content is only rejected for a non-null result. After a JsonNull the
                // rest of the input is not checked.
                if (element !is JsonNull) {
                    if (jsonReader.peek() !== JsonToken.END_DOCUMENT) {
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                }
                element
            } catch (e: MalformedJsonException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        @JvmStatic
        fun querySppValue(context: Context, type: String): String? {
            // The type string is used twice: as the last path segment and as the name of the
            // column read from the result.
            val UriSps = Uri.parse("content://com.sec.spp.smpc.provider/$type")

            var cursor: Cursor? = null
            val result: String?

            try {
                cursor = context.contentResolver.query(UriSps, null, null, null, null)
                // Only the first row is read. A missing column gives index -1, getString then
                // throws, and the catch below turns that into null.
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(type))
                    return result
                } else {
                    Logger.logError("a", "queryValueFromSps error. query fail")
                    return null
                }
            } catch (e: Exception) {
                Logger.logError("a", "queryValueFromSps error. $e")
                return null
            } finally {
                // Runs on every return path, including the early returns above.
                cursor?.close()
            }
        }

        @JvmStatic
        fun startSppService(context: Context) {
            Logger.logInfo("a", "type : spp")
            // The checks run in a fixed order: package installed, app ID set, then service start.
            // Each failure is reported once with its own code (SMP_5002, SMP_5001, SMP_5004) and
            // ends the call.
            try {
                AppUtils.getPackageInfo(context, "com.sec.spp.push", 0)
            } catch (e: Exception) {
                PushRegistrationHandler.getInstance().handlePushRegistrationFail(context, "spp", "SMP_5002", "SPP is not installed")
                return
            }
            val appId = FcmSettings.getInstance().getSppAppId(context)
            if (TextUtils.isEmpty(appId)) {
                PushRegistrationHandler.getInstance().handlePushRegistrationFail(context, "spp", "SMP_5001", "Spp AppId is not set. Should set SmpInitOptions.Option.SPP_APPID")
                return
            }

            val reqIntent = Intent("com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION")
            reqIntent.putExtra("reqType", 1)
            reqIntent.putExtra("appId", appId)
            reqIntent.putExtra("userdata", context.packageName)
            // The intent must name an explicit package, because the platform rejects implicit
            // service intents from Android 5.0 on.
            reqIntent.setPackage("com.sec.spp.push")

            try {
                // startService can throw, for example IllegalStateException when background
                // service starts are not allowed. Such a failure is reported as SMP_5004 instead
                // of being propagated.
                context.startService(reqIntent)
            } catch (e: Exception) {
                Logger.logWarning("a", "error while starting SPP. $e")
                PushRegistrationHandler.getInstance().handlePushRegistrationFail(context, "spp", "SMP_5004", "Error while starting SPP")
            }
        }

        /** Checks the type's own classifier first, then falls back to the type of its type parameter. */
        @JvmStatic
        fun isNothingOrUnitType(type: w_2): Boolean {
            val descriptor = type.u0().c()
            if (descriptor == null || !f_2.b(descriptor) ||
                kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.g(
                    descriptor as kotlin.reflect.jvm.internal.impl.descriptors.f_2
                ) == m_2.g
            ) {
                val parameter = type.u0().c() as? X_2
                if (parameter == null ||
                    !isNothingOrUnitType(kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.h(parameter))
                ) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun resolveMotionEasing(
            context: Context, attrResId: Int, defaultInterpolator: Interpolator?): TimeInterpolator? {
            val easingValue = TypedValue()
            // An attribute missing from the theme is not an error; the default interpolator is
            // returned.
            if (!context.theme.resolveAttribute(attrResId, easingValue, true)) {
                return defaultInterpolator
            }
            if (easingValue.type != TypedValue.TYPE_STRING) {
                throw IllegalArgumentException(
                        "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }
            // A null string becomes "null". That matches neither function form, so it is loaded as
            // a resource by ID.
            val stringValue = easingValue.string?.toString() ?: "null"
            if (!isFunctionCall(stringValue, "cubic-bezier") && !isFunctionCall(stringValue, "path")) {
                // Any string that is not one of the two function forms is taken as a resource
                // reference and loaded through its resourceId.
                return AnimationUtils.loadInterpolator(context, easingValue.resourceId)
            }
            return if (isFunctionCall(stringValue, "cubic-bezier")) {
                // "cubic-bezier(0.2, 0, 0, 1)" splits into "0.2", " 0", " 0" and " 1". The
                // surrounding spaces are accepted because the float parser trims them.
                val bezierParams =
                        Pattern.compile(",").split(
                                stringValue
                                        .substring("cubic-bezier".length + "(".length, stringValue.length - ")".length))
                if (bezierParams.size != 4) {
                    throw IllegalArgumentException(
                            "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " +
                                    bezierParams.size)
                }
                val x1 = parseControlPoint(bezierParams, 0)
                val y1 = parseControlPoint(bezierParams, 1)
                val x2 = parseControlPoint(bezierParams, 2)
                val y2 = parseControlPoint(bezierParams, 3)
                PathInterpolatorCompat.create(x1, y1, x2, y2)
            } else if (isFunctionCall(stringValue, "path")) {
                val pathData =
                        stringValue.substring(
                                "path".length + "(".length, stringValue.length - ")".length)
                val path = PathParser.createPathFromPathData(pathData)
                PathInterpolatorCompat.create(path!!)
            } else {
                throw IllegalArgumentException(
                        "Invalid motion easing type: $stringValue")
            }
        }

        @JvmStatic
        fun parseControlPoint(controlPoints: Array<String>, index: Int): Float {
            // Non-numeric text makes toFloat throw NumberFormatException. A value outside 0..1,
            // such as 1.2, throws IllegalArgumentException; this rule applies to the y points as
            // well as the x points.
            val value = controlPoints[index].toFloat()
            if (value < 0f || value > 1f) {
                throw IllegalArgumentException(
                        "Motion easing control point value must be between 0 and 1; instead got: $value")
            }
            return value
        }

        @JvmStatic
        fun isFunctionCall(value: String, functionName: String): Boolean {
            // Both the opening "name(" and a closing ")" are required. "path(M0,0 L1,1)" matches
            // "path", but "path" on its own does not.
            return value.startsWith("$functionName(") && value.endsWith(")")
        }

        @JvmStatic
        fun resolveIntAttr(context: Context, attrResId: Int, defaultInt: Int): Int {
            // ThemeUtils 호출
            val value = ThemeUtils.resolveThemeValue(context, attrResId)
            // Only decimal integer values are used. Hex integers, other value types and unresolved
            // attributes all give defaultInt.
            return if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
                value.data
            } else {
                defaultInt
            }
        }

        @JvmStatic
        fun setDeviceIdFilter(context: Context, deviceId: String): Boolean {
            Logger.logInfo("a", "setDeviceIdAppFilter. deviceId:$deviceId")
            try {
                MarketingUtils.setDeviceId(context, deviceId)
            } catch (e: Exception) {
                Logger.logError("a", "setDeviceIdAppFilter error. $e")
                return false
            }
            // The flag is only written after setDeviceId succeeds; a failure returns false and
            // leaves the flag unchanged. The write is synchronized on the preferences object.
            val optSettings = OptInSettings.getPreferences(context)
            synchronized(optSettings) { optSettings.putBoolean("random_smpid_generated", true) }
            return true
        }

        /**
         * Send property log
         *
         * @param context context
         */
        @JvmStatic
        fun sendPropertyLog(context: Context, marketingData: h_2) {

            val isChangedProperty: Boolean

            val f = marketingData.f as AgreementChecker
            val isAgreePush = f.isAgreed()
            // Sending goes ahead when the service version code is 710000000 or higher, or when the
            // user has agreed. Otherwise nothing is sent.
            if (710000000 <= AppUtils.getServiceVersionCode(context) || isAgreePush) {

                val property = context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE).all

                if (property == null || property.isEmpty()) {
                    b.b("PropertyLogBuildClient", "No Property log")
                    return
                } else {
                    val propertyString = joinMapEntries(PropertyUtils.convertProperties(property), Depth.TWO_DEPTH)
                    val data: String = AppUtils.hashString(propertyString)
                    val originPropertyData = context.getSharedPreferences(
                        "SamsungAnalyticsPrefs",
                        Context.MODE_PRIVATE
                    ).getString("property_data", "")
                    val propertySentDate: Long = context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).getLong("property_sent_date", 0)
                    // A send happens when the hash of the property string differs from the stored
                    // one, or when the last send is more than a day old. A missing date reads as
                    // 0, so the first run always sends.
                    isChangedProperty = originPropertyData != data || isOlderThanDays(1, propertySentDate)

                    if (!isChangedProperty) {
                        b.a("do not send property < 1day")
                    } else {
                        // The hash and the send time are stored before the send is attempted. A
                        // failed send is therefore not repeated until the properties change or a
                        // day passes.
                        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE)
                            .edit().putString("property_data", data).apply()

                        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE)
                            .edit().putLong("property_sent_date", System.currentTimeMillis()).apply()
                        Log.i("SamsungAnalytics605068", "update property, send it")

                        Log.i("SamsungAnalytics605068", "Send Property Log")

                        val timestamp = System.currentTimeMillis().toString()
                        // This map shadows the hash string named data above. The body carries the
                        // property string itself, not its hash.
                        val data = HashMap<String, String?>()
                        data["ts"] = timestamp
                        data["t"] = "pp"
                        data["cp"] = propertyString

                        val senderType = SmpHelper.pendingTaskId
                        val result: Int

                        // Sender type 3 and above write straight to the log provider; lower types
                        // go through b.M.
                        if (senderType >= 3) {
                            data["v"] = "6.05.068"
                            // tz is the raw zone offset in minutes, without daylight saving. For
                            // UTC+9 the offset is 32,400,000 ms, sent as "540".
                            val offset = TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().rawOffset.toLong())
                            data["tz"] = offset.toString()

                            val cvs = ContentValues()
                            cvs.put("tcType", 0)
                            cvs.put("tid", marketingData.d as String)
                            cvs.put("logType", LogType.UIX.getAbbrev())
                            cvs.put("timeStamp", timestamp)
                            cvs.put("agree", if (isAgreePush) 1 else 0)
                            cvs.put("body", joinMapEntries(data, Depth.ONE_DEPTH))

                            // Common app values and networkType are only added for service
                            // versions 712601000 and above.
                            if (!isLegacyServiceVersion(context)) {
                                addCommonValues(context, cvs, marketingData)
                            }

                            if (!isLegacyServiceVersion(context)) {
                                cvs.put("networkType", -1)
                            }

                            var uri : Uri? = null
                            try {
                                val SAMSUNG_LOG_PROVIDER_URI = Uri.parse("content://com.sec.android.log.diagmonagent.sa/log")
                                uri = context.contentResolver.insert(SAMSUNG_LOG_PROVIDER_URI, cvs)
                            } catch (e : IllegalArgumentException) {
                                b.X("failed to send properties${e.message}")
                            }

                            if (uri == null) {
                                b.a("Property send fail")
                                return
                            }
                            // The provider returns its result code as the last path segment of the
                            // returned URI.
                            result = Integer.parseInt(uri.lastPathSegment)
                        } else {
                            result = b.M(context, senderType, marketingData).n(data)
                        }

                        Log.i("SamsungAnalytics605068", "Send Property Log Result = $result")
                    }
                }
            } else {
                b.a("user do not agree Property")
                return
            }
        }

        /**
         * Send setting log
         *
         * @param context context
         */
        @JvmStatic
        fun sendSettingLog(context: Context, marketingData: h_2) {

            var statusListInString = false

            val f = marketingData.f as AgreementChecker
            val isAgreePush = f.isAgreed()
            if (710000000 <= AppUtils.getServiceVersionCode(context) || isAgreePush) {
                // AppPrefs lists preference file names. For each file, the set stored under the
                // same name in SamsungAnalyticsPrefs lists the keys allowed to be sent, and every
                // other key is skipped.
                val setAppPrefs = Logger.getPrefs(context).getStringSet("AppPrefs", HashSet<String>())
                val twoDepth = Depth.TWO_DEPTH
                val keyValueDelim = twoDepth.keyValueDLM
                val collectionDelim = twoDepth.collectionDLM
                val threeDepth = Depth.THREE_DEPTH
                val threeCollectionDelim = threeDepth.collectionDLM

                val statusDataForSendList = ArrayList<String>()

                if (setAppPrefs!!.isNotEmpty()) {
                    var dataForSend = ""

                    for (stopPushKey in setAppPrefs) {
                        val appPrefs = context.getSharedPreferences(stopPushKey, Context.MODE_PRIVATE)
                        val filterKeys = context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).getStringSet(stopPushKey, HashSet())

                        for (dataEntry in appPrefs.all.entries) {
                            if (filterKeys!!.contains(dataEntry.key)) {
                                val key = dataEntry.key

                                val dataForSendLine: String
                                // Int, Float, Long, String and Boolean values are written as key,
                                // delimiter, value. Any other value is treated as a string set and
                                // joined with the three-depth collection delimiter.
                                if ((dataEntry.value!!.javaClass == Int::class.javaObjectType) ||
                                        (dataEntry.value!!.javaClass == Float::class.javaObjectType) ||
                                        (dataEntry.value!!.javaClass == Long::class.javaObjectType) ||
                                        (dataEntry.value!!.javaClass == String::class.java) ||
                                        (dataEntry.value!!.javaClass == Boolean::class.javaObjectType)
                                ) {
                                    dataForSendLine = key + keyValueDelim + dataEntry.value
                                } else {
                                    val multiValueWithKey: String = key + keyValueDelim
                                    var setStringToString: String? = null

                                    for (setValue in dataEntry.value as Set<String?>) {
                                        if (!TextUtils.isEmpty(setStringToString)) {
                                            setStringToString += threeCollectionDelim
                                        }
                                        setStringToString += setValue
                                    }

                                    dataForSendLine = multiValueWithKey + setStringToString
                                }
                                //check max size
                                if (dataForSend.length + dataForSendLine.length > 512) {
                                    // A line that would take the current chunk past 512 characters
                                    // closes that chunk and starts a new one. The collection
                                    // delimiter is only added when a line joins a non-empty chunk.
                                    // Example: a 500-character chunk plus a 20-character line is
                                    // 520, so the line starts a new chunk.
                                    statusDataForSendList.add(dataForSend)
                                    dataForSend = ""
                                } else if (!TextUtils.isEmpty(dataForSend)) {
                                    dataForSend += collectionDelim
                                }
                                dataForSend += dataForSendLine
                            }
                        }
                    }
                    if (dataForSend.length != 0) {
                        statusDataForSendList.add(dataForSend)
                    }
                }

                //check status update
                statusListInString = statusDataForSendList.isNotEmpty()
                if (!statusListInString) {
                    b.b("Setting Sender", "No status log")
                } else {
                    val statusSentDate: Long = context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).getLong("status_sent_date", 0)
                    // At most one send per day. On success status_sent_date is set to now; on
                    // failure it is set to 0, so the next call retries at once.
                    if (!isOlderThanDays(1, statusSentDate)) {
                        b.a("do not send setting < 1day")
                    } else {
                        b.a("Send Setting Log")

                        statusListInString = false
                        val senderType = SmpHelper.pendingTaskId
                        if (senderType == 3) {
                            val timestamp = System.currentTimeMillis().toString()
                            val commonContentValue = ContentValues()
                            commonContentValue.put("tcType", 0)
                            commonContentValue.put("tid", marketingData.d as String)
                            commonContentValue.put("logType", LogType.UIX.getAbbrev())
                            commonContentValue.put("timeStamp", timestamp)
                            commonContentValue.put("agree", if ((marketingData.f as AgreementChecker).isAgreed()) 1 else 0)
                            if (!isLegacyServiceVersion(context)) {
                                addCommonValues(context, commonContentValue, marketingData)
                            }
                            if (!isLegacyServiceVersion(context)) {
                                commonContentValue.put("networkType", -1)
                            }
                            val data = HashMap<String, String?>()
                            data["ts"] = timestamp
                            data["t"] = "st"
                            data["v"] = "6.05.068"
                            val offset = TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().rawOffset.toLong())
                            data["tz"] = offset.toString()
                            val sendUri = Uri.parse("content://com.sec.android.log.diagmonagent.sa/log")

                            for (statusListDataForSend in statusDataForSendList) {
                                // Every chunk reuses the same map and content values; only sti and
                                // body change between inserts.
                                data["sti"] = statusListDataForSend
                                commonContentValue.put("body", joinMapEntries(data, Depth.ONE_DEPTH))
                                val result: Uri? = try {
                                    context.contentResolver.insert(sendUri, commonContentValue)
                                } catch (e : IllegalArgumentException) {
                                    b.Y("failed to send setting log${e.message}")
                                    null
                                }
                                if (result == null) {
                                    statusListInString = false
                                    break
                                }
                                val checkResult = Integer.parseInt(result.lastPathSegment)
                                // Result codes 0 and 2 count as success. Any other code, or a null
                                // URI, stops the loop. A stop partway through resets the date, so
                                // on the next call every chunk is sent again, including the ones
                                // already inserted.
                                if (checkResult != 0 && checkResult != 2) {
                                    statusListInString = false
                                    break
                                } else {
                                    statusListInString = true
                                }
                            }
                        } else if (senderType == 2 || senderType == 0) {
                            val timestamp = System.currentTimeMillis().toString()
                            val data = HashMap<String, String?>()
                            data["ts"] = timestamp
                            data["t"] = "st"
                            for (statusListDataForSend in statusDataForSendList) {
                                data["sti"] = statusListDataForSend

                                val isInserted = b.M(context, SmpHelper.pendingTaskId, marketingData).n(data)
                                // A return value of 0 means success here; any other value stops
                                // the loop as a failure.
                                if (isInserted == 0) {
                                    statusListInString = true
                                } else {
                                    statusListInString = false
                                    break
                                }
                            }
                        } else {
                            // Any sender type other than 0, 2 or 3 counts as a failure and resets
                            // the send date.
                            b.Y("Sender type is invalid : $senderType")
                            statusListInString = false
                        }
                        if (statusListInString) {
                            context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putLong("status_sent_date", System.currentTimeMillis()).apply()
                        } else {
                            context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putLong("status_sent_date", 0).apply()
                        }
                        b.a("Send Setting Log Result = $statusListInString")
                    }
                }
            } else {
                b.a("user do not agree setting")
                return
            }
        }

        @JvmStatic
        fun findSerializer(internal: EncapResult, type: y_2, failOnMissingTypeArgSerializer: Boolean): kotlinx.serialization.c? {
            val rootClass = W_2.f(type)
            val isMarkedNullable = type.a()
            val args = type.arguments
            val typeArgs = ArrayList<Q_2>(if (args is Collection<*>) args.size else 10)
            for (typeProjection in args) {
                // Star projections carry no type, so they are rejected with
                // IllegalArgumentException.
                val kType = typeProjection.b ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
                typeArgs.add(kType)
            }
            // Non-generic and generic types, each nullable or not, go through four separate
            // lookups.
            var rootSerializer : kotlinx.serialization.c? = if (typeArgs.isEmpty()) {
                if (!isMarkedNullable) {
                    kotlinx.serialization.h_2.a.F0(rootClass)
                } else {
                    kotlinx.serialization.h_2.b.F0(rootClass)
                }
            } else {
                val result = if (!isMarkedNullable) {
                    kotlinx.serialization.h_2.c.E(rootClass, typeArgs)
                } else {
                    kotlinx.serialization.h_2.d.E(rootClass, typeArgs)
                }
                // With failOnMissingTypeArgSerializer set, a failed lookup falls through to
                // building a serializer from the arguments below. Without it, a failure returns
                // null at once.
                if (failOnMissingTypeArgSerializer) {
                    result.getOrNull()
                } else {
                    if (result.exceptionOrNull() != null) {
                        return null
                    }
                    result.getOrNull()
                }
            }

            if (rootSerializer != null) {
                return rootSerializer
            }

            if (typeArgs.isEmpty()) {
                // If the lookup missed but internal.cache still holds an entry for the class, this
                // throws ClassCastException.
                if ((internal.cache as Map<*, *>)[rootClass] != null) {
                    throw ClassCastException()
                }
                rootSerializer = null
            } else {
                // A null result means some argument serializer could not be found, and then the
                // whole lookup returns null.
                val argsSerializers = Logger.typeArgumentSerializers(internal, typeArgs, failOnMissingTypeArgSerializer) ?: return null
                rootSerializer = Logger.parametrizedSerializer(rootClass, typeArgs, argsSerializers)
                if (rootSerializer == null) {
                    if ((internal.cache as Map<*, *>)[rootClass] != null) {
                        throw ClassCastException()
                    }
                    rootSerializer = null
                }
            }
            if (rootSerializer != null) {
                return when {
                    isMarkedNullable -> SerializerUtils.nullable(rootSerializer)
                    else -> rootSerializer
                }
            }

            return null
        }

        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> = Collections.singleton(element)

        @JvmStatic
        fun switchToSppIfNeeded(context: Context): Boolean {
            val prefType = OptInSettings.getPreferences(context).getPushType()

            // A null or any other stored push type also triggers the switch. The result is true
            // whenever a start was attempted, even if startSppService then reports a failure.
            if ("spp" != prefType) {
                Logger.logDebug("a", "switch $prefType to SPP")
                startSppService(context)
                return true
            }

            return false
        }

        @JvmStatic
        fun reportDebugError(message: String) {
            // Only builds of type "user" log the message. Any other build type, such as eng or
            // userdebug, throws AnalyticsException.
            if ("user" != Build.TYPE) {
                throw AnalyticsException(message)
            } else
                b.c(message)
        }

        /**
         * Get formatted time
         *
         * @param hour The hour
         * @param minute The minute
         * @return The formatted time string
         */
        @JvmStatic
        fun formatTime(hour: Int, minute: Int): String {
            // Only the minute is padded: 9 and 5 give "9:05", and 14 and 30 give "14:30".
            val minuteStr = if (minute >= 10) minute.toString() else "0$minute"
            return "$hour:$minuteStr"
        }

        /**
         * Logs a task event with the queue name, the padded label and the task name.
         *
         * @param task The task the event belongs to.
         * @param taskContext The queue the task runs on.
         * @param label A string label that describes the action being performed.
         */
        @JvmStatic
        fun logFormatted(task: QueuedTask, taskContext: TaskContext, label: String) {
            // The label is left-aligned and padded to 22 characters; longer labels are not cut.
            TaskExecutor.logger.fine(
                "${taskContext.name} ${String.format("%-22s", label)}: ${task.name}"
            )
        }

        /**
         * Adds the common app data to the given content values.
         *
         * @param context context
         */
        @JvmStatic
        fun addCommonValues(context: Context, contentValues: ContentValues, marketingData: h_2) {
            val appCommonData = HashMap<String, String?>()
            appCommonData["av"] = AppUtils.getAppVersion(context)
            // marketingData.e must be a String, or the cast throws ClassCastException.
            appCommonData["uv"] = marketingData.e as String
            appCommonData["v"] = "6.05.068"

            contentValues.put("appCommon_data", joinMapEntries(appCommonData, Depth.ONE_DEPTH))

            if (!TextUtils.isEmpty(null)) {
                val appCommonDid = HashMap<String, String?>()
                appCommonDid["auid"] = null
                appCommonDid["at"] = marketingData.c.toString()
                contentValues.put("appCommon_did", joinMapEntries(appCommonDid, Depth.ONE_DEPTH))
            }
        }

        @JvmStatic
        fun toLocalTime(utc: Long): Long {
            // Subtracts the offset in effect now, daylight saving included, rather than the offset
            // at utc. For UTC+9 this subtracts 32,400,000 ms.
            return utc - TimeZone.getDefault().getOffset(System.currentTimeMillis())
        }

        /** 현재 타임존 오프셋을 고려하여 시간 조정 */
        @JvmStatic
        fun applyTimezoneOffset(time: TimeOfDay): TimeOfDay {
            // rawOffset leaves daylight saving out, so the shift is the same all year.
            val offsetMillis = TimeZone.getDefault().rawOffset.toLong() // 밀리초 단위 오프셋
            Logger.logInfo("a", "timezone offset : ${offsetMillis / Config.millisPerMinute}(min)")
            return shiftTime(time, offsetMillis)
        }

        /** 주어진 시간(Time)을 특정 밀리초(Millis)만큼 이동(Shift) */
        @JvmStatic
        fun shiftTime(time: TimeOfDay, millis: Long): TimeOfDay {
            // The calendar starts from the current date and time. Only hour and minute are read
            // back, so the shift wraps past midnight: 23:30 shifted by 9 hours gives 08:30.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, time.hour) // 시간 설정
            calendar.set(Calendar.MINUTE, time.minute) // 분 설정
            calendar.timeInMillis += millis // 밀리초 추가
            return TimeOfDay(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
            )
        }

        /** 마지막 전송 시간이 지정한 일(day) 이전인지 확인 */
        @JvmStatic
        fun isOlderThanDays(days: Int, lastSentDate: Long?): Boolean {
            val currentTime = System.currentTimeMillis() // 현재 시간 (밀리초)
            val milliSecondPerDay = 1000 * 60 * 60 * 24L // 1일의 밀리초
            // lastSentDate must not be null, or !! throws. One day is 86,400,000 ms. The
            // comparison is strict, so exactly one day after the last send still counts as recent.
            // A stored 0 always counts as old.
            return currentTime > (lastSentDate!! + days * milliSecondPerDay) // 마지막 전송 시간이 days 이전인지 확인
        }

        /** 밀리초 값을 Date 문자열로 변환 */
        @JvmStatic
        fun formatTimeMillis(millis: Long): String {
            return try {
                // Uses Date.toString in the default zone. If that fails, the raw millisecond count
                // is returned as text.
                Calendar.getInstance().apply {
                    timeInMillis = millis
                }.time.toString()
            } catch (e: Error) {
                "" + millis
            } catch (e: Exception) {
                "" + millis
            }
        }

        @JvmStatic
        fun formatDuration(durationNanos: Long): String {
            val format: String = when {
                // Each branch rounds half away from zero by adding or subtracting half a unit
                // before the integer division. The bounds sit at 999.5 of the smaller unit, so a
                // value that would round to 1000 moves to the next unit: 999,499 ns gives "999 µs"
                // and 999,500 ns gives "1 ms".
                durationNanos <= -999500000L -> "${(durationNanos - 500000000) / 1000000000} s "
                durationNanos <= -999500L -> "${(durationNanos - 500000) / 1000000} ms"
                durationNanos <= 0L -> "${(durationNanos - 500) / 1000} \u00b5s"
                durationNanos < 999500L -> "${(durationNanos + 500) / 1000} \u00b5s"
                durationNanos < 999500000L -> "${(durationNanos + 500000) / 1000000} ms"
                else -> "${(durationNanos + 500000000) / 1000000000} s "
            }
            // The result is right-aligned to six characters. The trailing space in "s " keeps
            // seconds as wide as the two-letter units, so 1,500,000,000 ns gives "  2 s ".
            return String.format("%6s", format)
        }

        @JvmStatic
        fun invokeWith(value: l_2, property: x_2): Any? = value.invoke()

        @JvmStatic
        fun isLegacyServiceVersion(context: Context): Boolean {
            // Service version codes below 712601000 count as legacy.
            return 712601000 > AppUtils.getServiceVersionCode(context)
        }

        @JvmStatic
        fun isTimeInRange(startTime: TimeOfDay, endTime: TimeOfDay, hourOfDay: Int, minute: Int): Boolean {
            if (startTime.hour >= 0 && endTime.hour >= 0) {
                val startMinutes = startTime.hour * 60 + startTime.minute
                val endMinutes = endTime.hour * 60 + endTime.minute
                // A negative start or end hour turns the window off. In both cases the start is
                // inclusive and the end exclusive, so equal start and end times always give false.
                val currentMinutes = hourOfDay * 60 + minute

                // 자정을 넘는 경우 (예: 22:00 ~ 06:00)
                return if (startMinutes > endMinutes) {
                    currentMinutes >= startMinutes || currentMinutes < endMinutes
                } else {
                    // 하루 내 (예: 09:00 ~ 18:00)
                    currentMinutes in startMinutes until endMinutes
                }
            }
            return false
        }

        @JvmStatic
        fun isTimeInRangeAt(startTime: TimeOfDay, endTime: TimeOfDay, millis: Long): Boolean {
            // Hour and minute are read in the default time zone.
            val calendar = Calendar.getInstance()
            // 특정 시점으로 시간 설정
            calendar.timeInMillis = millis
            // 설정한 시간에서 Hour와 Minute 추출
            val hour = calendar.get(Calendar.HOUR_OF_DAY) // 시간 (24시간제)
            val minute = calendar.get(Calendar.MINUTE) // 분
            return isTimeInRange(startTime, endTime, hour, minute)
        }

        @JvmStatic
        fun mapClassToInternalName(classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2, methodName: String): String {
            val fqName = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.g(classDescriptor).i()
            val javaClassId = kotlin.reflect.jvm.internal.impl.builtins.jvm.d.f(fqName)

            // When the class name maps to a Java class ID, that class's internal name is used;
            // otherwise the name is computed from the descriptor.
            val descriptorOrFqName = if (javaClassId != null) {
                JvmClassName.byClassId(javaClassId).internalName
            } else {
                AppUtils.computeInternalName(classDescriptor, kotlin.reflect.jvm.internal.impl.load.kotlin.h_2.d)
            }
            return u_2.f(descriptorOrFqName, methodName)
        }

        /** Squares a 12-word number into a 24-word result from its 6-word halves. */
        @JvmStatic
        fun squareFieldElement(x: IntArray, zz: IntArray) {
            WideArithmetic.square(x, zz)
            val x0 = x[6].toLong() and 0xffffffffL
            // Walks the words from x[11] down to x[7]. The loop exits after x[7] (i = 1); x[6] is
            // handled separately below.
            var i = 5
            var j = 12
            var c = 0
            while (true) {
                val next = i - 1
                val xi = x[i + 6].toLong() and 0xffffffffL
                val p = xi * xi
                // Each square is stored shifted right by one bit, and the dropped low bit is
                // carried into the next word down through c. The final left shift by one then
                // doubles only the cross products and restores these squares.
                zz[j + 11] = (p ushr 33).toInt() or (c shl 31)
                val nextJ = j - 2
                zz[j + 10] = (p ushr 1).toInt()
                c = p.toInt()
                if (next <= 0) {
                    val p0 = x0 * x0
                    // The low word of x[6]^2 is kept unshifted, and its bit 32 is merged into
                    // zz[13] below.
                    zz[12] = p0.toInt()
                    val x1 = x[7].toLong() and 0xffffffffL
                    val zz2 = zz[14].toLong() and 0xffffffffL
                    val t1 = x1 * x0 + (((c shl 31).toLong() and 0xffffffffL) or (p0 ushr 33))
                    val w1 = t1.toInt()
                    zz[13] = ((p0 ushr 32).toInt() and 1) or (w1 shl 1)
                    val x2 = x[8].toLong() and 0xffffffffL
                    val zz3 = zz[15].toLong() and 0xffffffffL
                    val zz4 = zz[16].toLong() and 0xffffffffL
                    val t2 = x2 * x0 + (zz2 + (t1 ushr 32))
                    val w2 = t2.toInt()
                    zz[14] = (w1 ushr 31) or (w2 shl 1)
                    val t3 = x2 * x1 + (t2 ushr 32) + zz3
                    val x3Word = x[9]
                    val s4 = zz4 + (t3 ushr 32)
                    val x3 = x3Word.toLong() and 0xffffffffL
                    val s5 = (zz[17].toLong() and 0xffffffffL) + (s4 ushr 32)
                    val zz6 = zz[18]
                    val t4 = x3 * x0 + (t3 and 0xffffffffL)
                    val w3 = t4.toInt()
                    zz[15] = (w3 shl 1) or (w2 ushr 31)
                    val t5 = x3 * x1 + (t4 ushr 32) + (s4 and 0xffffffffL)
                    val t6 = x3 * x2 + (t5 ushr 32) + (s5 and 0xffffffffL)
                    val s6 = (zz6.toLong() and 0xffffffffL) + (s5 ushr 32) + (t6 ushr 32)
                    val x4 = x[10].toLong() and 0xffffffffL
                    val s7 = (zz[19].toLong() and 0xffffffffL) + (s6 ushr 32)
                    val zz8 = zz[20]
                    val t7 = x4 * x0 + (t5 and 0xffffffffL)
                    val w4 = t7.toInt()
                    zz[16] = (w3 ushr 31) or (w4 shl 1)
                    val t8 = x4 * x1 + (t7 ushr 32) + (t6 and 0xffffffffL)
                    val t9 = x4 * x2 + (t8 ushr 32) + (s6 and 0xffffffffL)
                    val t10 = x4 * x3 + (t9 ushr 32) + (s7 and 0xffffffffL)
                    val s8 = (zz8.toLong() and 0xffffffffL) + (s7 ushr 32) + (t10 ushr 32)
                    val x5 = x[11].toLong() and 0xffffffffL
                    val s9 = (zz[21].toLong() and 0xffffffffL) + (s8 ushr 32)
                    val s10 = (zz[22].toLong() and 0xffffffffL) + (s9 ushr 32)
                    val t11 = x0 * x5 + (t8 and 0xffffffffL)
                    val w5 = t11.toInt()
                    zz[17] = (w4 ushr 31) or (w5 shl 1)
                    val t12 = x5 * x1 + (t11 ushr 32) + (t9 and 0xffffffffL)
                    val t13 = x5 * x2 + (t12 ushr 32) + (t10 and 0xffffffffL)
                    val t14 = x5 * x3 + (t13 ushr 32) + (s8 and 0xffffffffL)
                    val t15 = x5 * x4 + (t14 ushr 32) + (s9 and 0xffffffffL)
                    val t16 = s10 + (t15 ushr 32)
                    val w6 = t12.toInt()
                    zz[18] = (w5 ushr 31) or (w6 shl 1)
                    val w7 = t13.toInt()
                    zz[19] = (w6 ushr 31) or (w7 shl 1)
                    val w8 = t14.toInt()
                    zz[20] = (w7 ushr 31) or (w8 shl 1)
                    val w9 = t15.toInt()
                    zz[21] = (w8 ushr 31) or (w9 shl 1)
                    val w10 = t16.toInt()
                    zz[22] = (w9 ushr 31) or (w10 shl 1)
                    zz[23] = (w10 ushr 31) or ((zz[23] + (t16 ushr 32).toInt()) shl 1)
                    val c18 = WideArithmetic.addHalves(zz, zz)
                    val c12 = c18 + WideArithmetic.addAt(18, 12, zz, zz, WideArithmetic.addAt(0, 6, zz, zz, 0) + c18)
                    val dx = IntArray(6)
                    // A squared difference is never negative, so unlike multiplyFieldElement the
                    // correction is always subtracted and the sign from diff is not used.
                    WideArithmetic.diff(x, x, dx)
                    val tt = IntArray(12)
                    WideArithmetic.square(dx, tt)
                    MarketingUtils.addWordAt(24, MarketingUtils.subtractAtOffset(12, 6, tt, zz) + c12, 18, zz)
                    return
                }
                j = nextJ
                i = next
            }
        }
    }

    abstract fun checkViewOffset(view: View, offset: Float): Boolean

    abstract fun updateMargins(params: ViewGroup.MarginLayoutParams, first: Int, second: Int)

    abstract fun getMargin(params: ViewGroup.MarginLayoutParams): Int

    abstract fun computeFraction(position: Int): Float

    abstract fun selectItems(name: String, items: List<*>): List<*>

    abstract fun getStartOffset(): Int

    abstract fun getEndOffset(): Int

    abstract fun getMinPosition(): Int

    abstract fun getMaxPosition(): Int

    abstract fun getViewPosition(view: View): Int

    abstract fun getParentPosition(parent: CoordinatorLayout): Int

    abstract fun getEdge(): Int

    abstract fun isOutward(velocity: Float): Boolean

    abstract fun isNearEdge(view: View): Boolean

    abstract fun isSignificant(first: Float, second: Float): Boolean
}
