/*
 * Static helpers for push and marketing setup: reading a named value from a content provider,
 * starting the SPP push service once its package and app id are confirmed, storing a device id,
 * and time-of-day arithmetic for windows that may cross midnight. switchToSppIfNeeded calls
 * startSppService only when the stored push type is not "spp". In startSppService, each failure is
 * reported to PushRegistrationHandler with an error code and the method returns instead of
 * throwing. The time helpers use Calendar in the default time zone, and isTimeInRangeAt turns an
 * instant into hour and minute before delegating to isTimeInRange.
 */
package kotlin.reflect.full

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import com.samsung.context.sdk.samsunganalytics.AnalyticsException
import com.samsung.context.sdk.samsunganalytics.internal.sender.b
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils.Depth

import app.AppInfoUtils
import config.Config
import push.PushRegistrationHandler
import app.marketing2.FcmSettings
import app.marketing2.OptInSettings
import util.Logger2
import smp.TimeOfDay
import app.marketing.util.MarketingUtils

import java.util.Calendar
import java.util.TimeZone

abstract class a_2 {
    companion object {

        /**
         * Join map entry to string
         *
         * @param data is map that have key-value
         */
        @JvmStatic
        fun joinMapEntries(data: Map<*, *>, delimiter: Depth): String {
            // collectionDLM is written only before the second and later entries, so there is no
            // leading or trailing delimiter, and an empty map gives "". Entries follow the map's
            // own iteration order.
            val sb = StringBuilder()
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

        @JvmStatic
        fun querySppValue(context: Context, type: String): String? {
            // The same type string is both the last path segment and the column read from the
            // first row.
            val UriSps = Uri.parse("content://com.sec.spp.smpc.provider/$type")

            var cursor: Cursor? = null
            val result: String?

            try {
                // The result is null when the query returns no cursor, returns no rows, or throws.
                // The finally block closes the cursor on every path, including the early returns.
                cursor = context.contentResolver.query(UriSps, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(type))
                    return result
                } else {
                    Logger2.logError("a", "queryValueFromSps error. query fail")
                    return null
                }
            } catch (e: Exception) {
                Logger2.logError("a", "queryValueFromSps error. $e")
                return null
            } finally {
                cursor?.close()
            }
        }

        @JvmStatic
        fun startSppService(context: Context) {
            Logger2.logInfo("a", "type : spp")
            // The package lookup serves as an install check: any exception is reported as SMP_5002
            // before the app id is even read.
            try {
                AppInfoUtils.getPackageInfo(context, "com.sec.spp.push", 0)
            } catch (e: Exception) {
                PushRegistrationHandler.getInstance().handlePushRegistrationFail(context, "spp", "SMP_5002", "SPP is not installed")
                return
            }
            val appId = FcmSettings.getInstance().getSppAppId(context)
            if (TextUtils.isEmpty(appId)) {
                PushRegistrationHandler.getInstance().handlePushRegistrationFail(context, "spp", "SMP_5001", "Spp AppId is not set. Should set SmpInitOptions.Option.SPP_APPID")
                return
            }

            // setPackage limits the intent to that one package, which makes it explicit; newer
            // Android requires that for startService. The caller's package name travels as
            // userdata.
            val reqIntent = Intent("com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION")
            reqIntent.putExtra("reqType", 1)
            reqIntent.putExtra("appId", appId)
            reqIntent.putExtra("userdata", context.packageName)
            reqIntent.setPackage("com.sec.spp.push")

            // Newer Android can refuse startService, for example for a background app. The
            // exception is logged and reported as SMP_5004 rather than passed on.
            try {
                context.startService(reqIntent)
            } catch (e: Exception) {
                Logger2.logWarning("a", "error while starting SPP. $e")
                PushRegistrationHandler.getInstance().handlePushRegistrationFail(context, "spp", "SMP_5004", "Error while starting SPP")
            }
        }

        @JvmStatic
        fun setDeviceIdFilter(context: Context, deviceId: String): Boolean {
            Logger2.logInfo("a", "setDeviceIdAppFilter. deviceId:$deviceId")
            try {
                // If storing fails, the method returns false and leaves the flag unset. The flag
                // is written only after a successful store.
                MarketingUtils.setDeviceId(context, deviceId)
            } catch (e: Exception) {
                Logger2.logError("a", "setDeviceIdAppFilter error. $e")
                return false
            }
            val optSettings = OptInSettings.getPreferences(context)
            // Locking on the preferences instance orders this write with any other code that
            // synchronizes on the same object.
            synchronized(optSettings) { optSettings.putBoolean("random_smpid_generated", true) }
            return true
        }

        @JvmStatic
        fun switchToSppIfNeeded(context: Context): Boolean {
            val prefType = OptInSettings.getPreferences(context).getPushType()

            // A null or any other stored type also triggers the switch. True means startSppService
            // was called, even if it then reported its own failure; false means the type is
            // already "spp".
            if ("spp" != prefType) {
                Logger2.logDebug("a", "switch $prefType to SPP")
                startSppService(context)
                return true
            }

            return false
        }

        @JvmStatic
        fun reportDebugError(message: String) {
            // Builds whose type is not "user" throw AnalyticsException. On user builds the message
            // goes to b.c and the call returns normally.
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
            // Only the minute is zero-padded: formatTime(9, 5) gives "9:05", and formatTime(14,
            // 30) gives "14:30".
            val minuteStr = if (minute >= 10) minute.toString() else "0$minute"
            return "$hour:$minuteStr"
        }

        @JvmStatic
        fun toLocalTime(utc: Long): Long {
            // The offset is taken at the current moment, not at utc, so daylight saving follows
            // now. Example: an offset of +9h turns a 10:00 value into 01:00.
            return utc - TimeZone.getDefault().getOffset(System.currentTimeMillis())
        }

        /** 현재 타임존 오프셋을 고려하여 시간 조정 */
        @JvmStatic
        fun applyTimezoneOffset(time: TimeOfDay): TimeOfDay {
            // rawOffset leaves out daylight saving, so the shift stays the same all year.
            val offsetMillis = TimeZone.getDefault().rawOffset.toLong() // 밀리초 단위 오프셋
            Logger2.logInfo("a", "timezone offset : ${offsetMillis / Config.millisPerMinute}(min)")
            return shiftTime(time, offsetMillis)
        }

        /** 주어진 시간(Time)을 특정 밀리초(Millis)만큼 이동(Shift) */
        @JvmStatic
        fun shiftTime(time: TimeOfDay, millis: Long): TimeOfDay {
            // The Calendar starts at the current date and time, and only hour and minute are
            // replaced. The result wraps across days because only hour and minute are read back:
            // 23:30 shifted by 3,600,000 ms gives 00:30.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, time.hour) // 시간 설정
            calendar.set(Calendar.MINUTE, time.minute) // 분 설정
            calendar.timeInMillis += millis // 밀리초 추가
            return TimeOfDay(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
            )
        }

        /** 밀리초 값을 Date 문자열로 변환 */
        @JvmStatic
        fun formatTimeMillis(millis: Long): String {
            // Date.toString formats in the default zone. Any Error or Exception falls back to the
            // raw number as text.
            return try {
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
        fun isTimeInRange(startTime: TimeOfDay, endTime: TimeOfDay, hourOfDay: Int, minute: Int): Boolean {
            // A negative hour on either bound turns the window off, so the result is false.
            if (startTime.hour >= 0 && endTime.hour >= 0) {
                val startMinutes = startTime.hour * 60 + startTime.minute
                val endMinutes = endTime.hour * 60 + endTime.minute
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
            // The instant is read in the device's default time zone, so the same millis can fall
            // inside or outside the window depending on the zone.
            val calendar = Calendar.getInstance()
            // 특정 시점으로 시간 설정
            calendar.timeInMillis = millis
            // 설정한 시간에서 Hour와 Minute 추출
            val hour = calendar.get(Calendar.HOUR_OF_DAY) // 시간 (24시간제)
            val minute = calendar.get(Calendar.MINUTE) // 분
            return isTimeInRange(startTime, endTime, hour, minute)
        }
    }
}
