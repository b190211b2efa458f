@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.RemoteViews
import app.AppInfoUtils
import asnkeys.CodePrivateKeyData
import asnkeys.HashKeyParams
import asnkeys.KeyOids
import asnkeys.XmssKeyParams
import asnkeys.XmssMultiKeyParams
import asnkeys.XmssMultiPrivateKeyData
import asnkeys.XmssPrivateKeyData
import base.Attributes
import base.ObjectIdentifier
import base.OctetString
import codekey.CodePrivateKey
import com.samsung.android.sdk.smp.SmpException.IllegalStateException
import com.samsung.android.sdk.smp.SmpReceiver
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent
import com.samsung.android.sdk.smp.common.exception.InternalException.AppIconNotfoundException
import com.samsung.android.sdk.smp.common.exception.InternalException.IllegalPushChannelException
import com.samsung.android.sdk.smp.common.exception.InternalException.ImageDecodingException
import com.samsung.android.sdk.smp.common.exception.InternalException.InvalidArgumentException
import com.samsung.android.sdk.smp.common.exception.InternalException.NotSupportedTypeException
import com.samsung.android.sdk.smp.common.exception.InternalException.WrongMarketingDataException
import com.samsung.android.sdk.smp.marketing.LandingIntentGenerator.RunType
import decoding.ElementDecoder
import digest.DigestOids
import functions.FunctionKindLookup
import hashsig.HashSigPrivateKey
import incremental.LookupLocation
import incremental.LookupTracker
import keys.KeyParameters
import keyutil.AlgorithmIds
import kotlin.collections.B_2
import kotlin.collections.H_2
import kotlin.collections.v
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.builtins.i_2
import kotlin.reflect.jvm.internal.impl.builtins.l_2
import kotlin.reflect.jvm.internal.impl.builtins.m_2
import kotlin.reflect.jvm.internal.impl.descriptors.E
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.h_2
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d
import kotlin.reflect.jvm.internal.impl.resolve.scopes.j_2
import kotlin.reflect.jvm.internal.impl.types.A_2
import kotlin.reflect.jvm.internal.impl.types.T_2
import kotlin.reflect.jvm.internal.impl.types.w_2
import kotlin.reflect.jvm.internal.impl.types.x_2
import kotlin.text.g_2
import kotlin.time.DurationUnit
import org.bouncycastle.pqc.crypto.xmss.BDS
import org.bouncycastle.pqc.crypto.xmss.BDSStateMap
import org.bouncycastle.pqc.crypto.xmss.o_2
import org.bouncycastle.pqc.crypto.xmss.s_2
import org.json.JSONArray
import org.json.JSONException
import outline.Outlined
import pkcs.KeyInfo
import pkcs.PkcsOids
import popup.PopupPreferenceManager
import app.keymanager.PreferenceManager
import push.PushLogger
import scopeutil.ScopeUtils
import securitykey.SecurityPrivateKey
import smp.push.SmpBaseService
import shortkey.ShortPrivateKey
import util.DeviceStateUtils
import util.Logger2
import x509.AlgorithmId
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger

/**
 * Holds only the display type, TYPE_NOTI or TYPE_POPUP; building and encoding happen in the
 * companion.
 */
class NotificationHelper(val type: Int) {

    /**
     * For notifications, returns true only when a cancel was actually issued, which needs a
     * context and a displayId above 0. For popups, returns true when displayId is not the one
     * showing, because there is nothing to clear. It returns false only when starting the service
     * fails; a null context also ends there, since the !! throws inside the try.
     */
    fun clearDisplay(context: Context?, displayId: Int): Boolean {
        var result = false
        when (type) {
            TYPE_NOTI -> {
                Logger2.debug(TAG, "clear notification in the noti bar. displayId : $displayId")
                if (context != null && displayId > 0) {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    if (notificationManager != null) {
                        notificationManager.cancel(displayId)
                        result = true
                    }
                }
            }

            else -> {
                val prefs = PopupPreferenceManager.getInstance(context)
                var currentDisplayId = -1
                synchronized(prefs) {
                    // -1 is the default when no popup id is stored. Reads take the lock on the
                    // prefs object, like the other preference reads in this file.
                    currentDisplayId = prefs.getInt(currentDisplayId, "popup_current_display_id")
                }
                if (currentDisplayId == displayId) {
                    try {
                        val intent = Intent()
                        intent.putExtra("extra_clear", true)
                        intent.setClass(context!!.applicationContext, SmpBaseService::class.java)
                        context.startForegroundService(intent)
                    } catch (e: Exception) {
                        Outlined.logException(e, "fail to clear:$displayId. ", TAG)
                        return result
                    }
                }
                result = true
            }
        }
        return result
    }

    companion object {
        @JvmField
        var pushLogger: PushLogger? = null

        const val ZERO_CODE = 0

        @JvmField
        var clickFromPendingIntent = false

        @Throws(
            AppIconNotfoundException::class,
            IllegalPushChannelException::class,
            ImageDecodingException::class,
            InvalidArgumentException::class,
            NotSupportedTypeException::class,
            WrongMarketingDataException::class
        )
        fun buildNotification(
            context: Context,
            bundle: Bundle,
            displayId: Int
        ): Notification {
            var isPL = false
            val fType = bundle.getInt("f_type", -1)
            val eType = bundle.getInt("e_type", -1)
            // Only formats 1 to 3 and expanded types 1, 2, 4 and 5 are built. Anything else,
            // including a missing key read as -1, fails before any other work.
            if (fType < 1 || fType > 3 || !(eType == 1 || eType == 2 || eType == 4 || eType == 5)) {
                Logger2.error(TAG, "fail to get notification. not supported type")
                throw InvalidArgumentException()
            }

            val mid = bundle.getString("mid")
            val ticker = bundle.getString("ticker")
            try {
                // The country check's IllegalStateException is caught right here and rethrown, so
                // callers only ever see the exception types declared above.
                if (!DeviceStateUtils.isCountrySupported()) {
                    throw IllegalStateException("The current country code is not supported on this sdk. should check the sdk that you are importing.")
                }
            } catch (e: IllegalStateException) {
                Logger2.error(TAG, "fail to get notification. IllegalStateException. " + e.toString())
                throw InvalidArgumentException()
            }
            // The app icon is read before small_icon is checked. Any failure here, not only a
            // negative id, aborts the build even when a small icon URL is supplied.
            val appIcon = try {
                val icon = AppInfoUtils.getApplicationInfo(context, context.packageName, 0).icon
                if (icon < 0) {
                    throw AppIconNotfoundException()
                }
                icon
            } catch (e: Exception) {
                Logger2.error(TAG, e.toString())
                throw AppIconNotfoundException()
            }
            val smallIconUrl = bundle.getString("small_icon")
            val clickLinkList = ArrayList<Bundle>()
            // Reads click_link0 to click_link4 and stops at the first missing key. A gap therefore
            // hides every later link, and at most five are kept.
            for (i in 0..4) {
                val clickBundle = bundle.getBundle("click_link" + i) ?: break
                clickLinkList.add(clickBundle)
            }
            // At least one click link is required, besides a non-empty mid and ticker.
            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ticker) || clickLinkList.size == 0) {
                Logger2.error(TAG, "fail to get notification. invalid data")
                throw InvalidArgumentException()
            }

            isPL = bundle.getBoolean("p_link", false)

            val channelId =
                getNotificationChannelId(context, bundle.getInt("channel_type", -1))
            val builder = Notification.Builder(context, channelId)
                .setOngoing(false)
                .setTicker(ticker)

            if (!TextUtils.isEmpty(smallIconUrl)) {
                builder.setSmallIcon(Icon.createWithBitmap(decodeBitmap(smallIconUrl)))
            }
            else {
                builder.setSmallIcon(appIcon)
            }

            // Types 2 and 4 below call setBasicContent again, so with fType 1 it runs twice from
            // the same bundle.
            if (fType == 1) {
                setBasicContent(context, builder, bundle)
            }

            when (eType) {
                2 ->  {
                    setBasicContent(context, builder, bundle)

                    val contentText = bundle.getString("content_text")
                    val bigPictureUrl = bundle.getString("big_picture")
                    if (contentText == null || TextUtils.isEmpty(bigPictureUrl)) {
                        Logger2.error(TAG, "fail to build bigpicture notification. invalid map")
                        throw InvalidArgumentException()
                    }
                    val bitmap = decodeBitmap(bigPictureUrl)

                    val style = Notification.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setSummaryText(contentText)
                    builder.setStyle(style)

                    // Set after setBasicContent, so sub_content_text replaces the collapsed text
                    // while the style keeps content_text as its summary.
                    val subContentText = bundle.getString("sub_content_text")
                    if (subContentText != null) {
                        builder.setContentText(subContentText)
                    }
                }

                4 -> {
                    setBasicContent(context, builder, bundle)

                    val contentText = bundle.getString("content_text")
                    if (contentText == null) {
                        Logger2.error(TAG, "fail to build bigtext notification. invalid map")
                        throw InvalidArgumentException()
                    }
                    val style = Notification.BigTextStyle().bigText(contentText)
                    builder.setStyle(style)

                    // As above: the expanded text stays content_text, and only the collapsed line
                    // changes.
                    val subContentText = bundle.getString("sub_content_text")
                    if (subContentText != null) {
                        builder.setContentText(subContentText)
                    }
                }

                else -> {}
            }

            var contentView: RemoteViews? = null

            val prefs = PreferenceManager.getInstance(context)
            var group: String? = null
            synchronized(prefs) {
                group = prefs.getString("noti_group", null)
            }
            if (!TextUtils.isEmpty(group)) {
                builder.setGroup(group)
            }

            // Buttons go on the builder, so they must be added before build().
            addActionButtons(context, builder, bundle, displayId)

            when (fType) {
                2 -> {
                    val bannerUrl = bundle.getString("banner")
                    if (bannerUrl == null) {
                        Logger2.error(TAG, "fail to make notification. banner path null")
                        throw InvalidArgumentException()
                    }
                    val bitmap = decodeBitmap(bannerUrl)
                    // The banner layout depends on the device contents type and throws
                    // NotSupportedTypeException for "type3".
                    contentView = RemoteViews(context.packageName, getLayoutId(context)).apply {
                        setImageViewBitmap(2131230854, bitmap)
                    }
                }

                3 -> {
                    contentView = buildFlipperViews(context, bundle, false)
                }

                else -> {}
            }

            var expandedContentView: RemoteViews? = null
            if (eType == 5) {
                expandedContentView = buildFlipperViews(context, bundle, true)
            }

            if (contentView != null) {
                builder.setCustomContentView(contentView)
            }

            if (expandedContentView != null) {
                builder.setCustomBigContentView(expandedContentView)
            }
            // The click and delete intents are assigned on the built Notification, so they replace
            // whatever the builder held.
            val notification = builder.build()

            val contentIntent: PendingIntent
            // Android 12 stops apps targeting it from starting an activity from a receiver that a
            // notification tap launched. So from S on, the content intent opens the activity
            // directly; older versions broadcast to the receiver instead.
            if (DeviceStateUtils.getSdkVersion(context) >= Build.VERSION_CODES.S) {
                contentIntent = createClickPendingIntent(context, mid, displayId, clickLinkList, false, isPL)
            } else {
                val clickIntent = Intent(context, SmpReceiver::class.java)
                clickIntent.action = "com.samsung.android.sdk.smp.MARKETING_CLICK"
                clickIntent.putExtra("mid", mid)
                clickIntent.putExtra("p_link", isPL)
                for (i in clickLinkList.indices) {
                    clickIntent.putExtra(
                        "click_link" + i,
                        clickLinkList[i]
                    )
                }
                // clickFromPendingIntent is one shared static flag, and every build or
                // click-intent creation overwrites it.
                clickFromPendingIntent = true
                // displayId is the request code. With FLAG_UPDATE_CURRENT, a PendingIntent
                // matching an earlier one in action and request code has its extras replaced. Two
                // live notifications sharing a displayId would therefore share click data. The
                // delete intent uses a different action, so it does not collide with this one.
                contentIntent =
                    PendingIntent.getBroadcast(
                        context, displayId, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
            }

            notification.contentIntent = contentIntent
            notification.deleteIntent = createClearPendingIntent(context, mid, displayId)

            return notification
        }

        @Throws(IllegalPushChannelException::class)
        fun getNotificationChannelId(context: Context, channelType: Int): String? {
            val prefs = PreferenceManager.getInstance(context)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (notificationManager == null) {
                Logger2.error(TAG, "cannot show noti : notification manager null")
                throw IllegalPushChannelException()
            }
            var channelId = prefs.getChannelId(channelType)
            if (TextUtils.isEmpty(channelId)) {
                channelId = createDefaultChannelId(context, channelType)
            }
            if (notificationManager.getNotificationChannel(channelId) == null) {
                Logger2.error(TAG, "cannot show noti : channel is not created")
                throw IllegalPushChannelException()
            }
            return channelId
        }

        @Throws(IllegalPushChannelException::class)
        fun createDefaultChannel(
            context: Context,
            channelId: String,
            channelType: Int,
            nameResId: Int,
            vibrate: Boolean
        ) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (notificationManager == null) {
                Logger2.error(TAG, "create default channel error. notification manager null")
                throw IllegalPushChannelException()
            }
            Logger2.info(TAG, "create default channel - " + channelId)
            // 4 is NotificationManager.IMPORTANCE_HIGH. Sound and lights are off, and vibration
            // follows the argument. Creating a channel again with an existing id does not change
            // its sound or vibration.
            val channel = NotificationChannel(channelId, context.resources.getString(nameResId), 4)
            channel.setSound(null, null)
            channel.enableVibration(vibrate)
            channel.enableLights(false)
            notificationManager.createNotificationChannel(channel)
            // The id is stored only after createNotificationChannel, so an earlier throw leaves
            // nothing stored.
            PreferenceManager.getInstance(context).setChannelId(channelType, channelId)
        }

        @Throws(IllegalPushChannelException::class)
        fun createDefaultChannelId(context: Context, channelType: Int): String? {
            var channelId: String?
            when (channelType) {
                1 -> {
                    createDefaultChannel(context, "ppmt_notice_cid", channelType, 2131886134, true)
                    channelId = "ppmt_notice_cid"
                }

                2 -> {
                    createDefaultChannel(context, "ppmt_marketing_cid", channelType, 2131886133, false)
                    channelId = "ppmt_marketing_cid"
                }

                else -> {
                    // unknown types fall back to the marketing channel
                    channelId = PreferenceManager.getInstance(context).getChannelId(2)
                    // The recursion is one level deep, since type 2 always takes the branch above.
                    // Whether the channel exists is checked by getNotificationChannelId, not here.
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = createDefaultChannelId(context, 2)
                    }
                }
            }
            return channelId
        }

        @Throws(
            AppIconNotfoundException::class,
            ImageDecodingException::class,
            InvalidArgumentException::class
        )
        /**
         * Title and text must be non-null; empty strings pass. The large icon is resolved even
         * when noti_big_icon is false, so an undecodable large_icon path still fails the build.
         */
        fun setBasicContent(context: Context, builder: Notification.Builder, bundle: Bundle) {
            val title = bundle.getString("content_title")
            val content = bundle.getString("content_text")
            if (title == null || content == null) {
                Logger2.error(TAG, "fail to build basic notification. invalid params")
                throw InvalidArgumentException()
            }
            val largeIconUrl = bundle.getString("large_icon")
            val largeIcon: Bitmap = if (!TextUtils.isEmpty(largeIconUrl)) {
                decodeBitmap(largeIconUrl)
            } else {
                try {
                    val drawable: Drawable = AppInfoUtils.getApplicationInfo(context, context.packageName, 0)
                        .loadIcon(context.packageManager)
                    if (drawable is BitmapDrawable) {
                        drawable.bitmap
                    } else {
                        // Non-bitmap drawables are drawn at their intrinsic size. A drawable
                        // reporting -1 makes createBitmap throw, which ends as
                        // AppIconNotfoundException.
                        val bitmap = Bitmap.createBitmap(
                            drawable.intrinsicWidth, drawable.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                        bitmap
                    }
                } catch (e: Exception) {
                    Logger2.error(TAG, e.toString())
                    throw AppIconNotfoundException()
                }
            }
            if (bundle.getBoolean("noti_big_icon")) {
                builder.setContentTitle(title).setContentText(content).setLargeIcon(largeIcon)
            } else {
                builder.setContentTitle(title).setContentText(content)
            }
        }

        fun applyNotificationSettings(context: Context?, bundle: Bundle, notification: Notification) {
            notification.`when` = 0L
            // Assigning flags replaces every flag the builder set. 2 is FLAG_ONGOING_EVENT and 16
            // is FLAG_AUTO_CANCEL. Undeletable needs the bundle flag, device support and channel
            // type 1 together.
            if (bundle.getBoolean("undeletable", false) && DeviceStateUtils.canMakeUndeletable(context) &&
                bundle.getInt("channel_type") == 1
            ) {
                notification.flags = 2
            } else {
                notification.flags = 16
            }
            val prefs = PreferenceManager.getInstance(context)
            val color = synchronized(prefs) {
                prefs.getInt(0, "noti_color")
            }
            // 0 means no color is configured, so the default color stays.
            if (color != 0) {
                notification.color = color
            }
            // legacy settings only apply to notifications without a channel
            if (notification.channelId == null) {
                // 2 is Notification.PRIORITY_MAX.
                notification.priority = 2
                if (context != null) {
                    val channelPrefs = PreferenceManager.getInstance(context)
                    val vibrateEnabled = synchronized(channelPrefs) {
                        channelPrefs.getBoolean("noti_vibrate_enabled")
                    }
                    if (vibrateEnabled) {
                        val pattern: LongArray? = synchronized(channelPrefs) {
                            val patternJson = channelPrefs.getString("noti_vibrate_pattern", "")
                            var parsed: LongArray? = null
                            try {
                                // An empty or malformed pattern makes JSONArray throw. parsed then
                                // stays null, and the default vibration is used below.
                                val array = JSONArray(patternJson)
                                val values = LongArray(array.length())
                                parsed = values
                                for (index in 0 until array.length()) {
                                    values[index] = array.getLong(index)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            parsed
                        }
                        if (pattern == null) {
                            // 2 is Notification.DEFAULT_VIBRATE.
                            notification.defaults = notification.defaults or 2
                        } else {
                            notification.vibrate = pattern
                        }
                    }
                    val soundEnabled = synchronized(channelPrefs) {
                        channelPrefs.getBoolean("noti_sound_enabled")
                    }
                    if (soundEnabled) {
                        val soundUri = synchronized(channelPrefs) {
                            channelPrefs.getString("noti_sound_uri", "")
                        }
                        if (TextUtils.isEmpty(soundUri)) {
                            // 1 is Notification.DEFAULT_SOUND, used when no sound URI is stored.
                            notification.defaults = notification.defaults or 1
                        } else {
                            notification.sound = Uri.parse(soundUri)
                        }
                    }
                }
            }
        }

        /**
         * Deleting the notification broadcasts MARKETING_CLEAR with displayId as the request code.
         * This also serves as the click intent when a link is "ignore".
         */
        fun createClearPendingIntent(
            context: Context,
            mid: String?,
            displayId: Int
        ): PendingIntent {
            val intent = Intent(context, SmpReceiver::class.java)
            intent.action = "com.samsung.android.sdk.smp.MARKETING_CLEAR"
            intent.putExtra("mid", mid)
            intent.putExtra("display_id", displayId)
            intent.putExtra("marketingType", "1")
            return PendingIntent.getBroadcast(
                context,
                displayId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Links are tried in order, and an "ignore" link reached first turns the tap into the
         * delete intent. The first link that yields an intent with the fourth argument true wins.
         * Otherwise the first link is retried with false, and clickFromPendingIntent ends false.
         * An empty list passes null on that retry.
         */
        @Throws(InvalidArgumentException::class, WrongMarketingDataException::class)
        fun createClickPendingIntent(
            context: Context,
            mid: String?,
            displayId: Int,
            clickLinkList: ArrayList<Bundle>,
            isButton: Boolean,
            isPL: Boolean
        ): PendingIntent {
            Logger2.info(TAG, mid, "get click pending intent. isButton:$isButton, isPLink:$isPL")
            val generator = org.bouncycastle.jcajce.util.a_2(RunType.RUN_VIA_NOTIFICATION)
            var fallbackLink: com.samsung.android.sdk.smp.marketing.k? = null
            for (bundle in clickLinkList) {
                val link = com.samsung.android.sdk.smp.marketing.k.d(bundle)
                if ("ignore" == link.a_3) {
                    Logger2.info(TAG, mid, "click intent : switch to delete intent. link type:" + link.a_3)
                    return createClearPendingIntent(context, mid, displayId)
                }
                val intent = generator.O(context, mid, link, true, isButton, isPL)
                if (intent != null) {
                    clickFromPendingIntent = true
                    return PendingIntent.getActivity(
                        context, displayId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
                // Only the first link is kept for the retry.
                if (fallbackLink == null) {
                    fallbackLink = link
                }
            }
            val intent = generator.O(context, mid, fallbackLink, false, isButton, isPL)
            if (intent == null) {
                Logger2.error(TAG, mid, "fail to get click intent. nothing supported")
                throw WrongMarketingDataException("landing_page_error")
            }
            Logger2.warn(TAG, mid, "landing page may not be launchable")
            clickFromPendingIntent = false
            return PendingIntent.getActivity(
                context, displayId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Reads noti_button0 to noti_button2 and stops at the first gap. Each button gets up to
         * five links under the same click_link keys as the top level.
         */
        @Throws(InvalidArgumentException::class, WrongMarketingDataException::class)
        internal fun addActionButtons(
            context: Context,
            builder: Notification.Builder,
            map: Bundle,
            displayId: Int
        ) {
            val buttons = ArrayList<Bundle>()
            for (i in 0..2) {
                val buttonMap = map.getBundle("noti_button" + i) ?: break
                buttons.add(buttonMap)
            }

            val mid = map.getString("mid")
            val isPL = map.getBoolean("p_link", false)

            for (i in buttons.indices) {
                val buttonTitle = buttons[i].getString("title")
                val clickLinkList = ArrayList<Bundle>()
                // This is the same bundle as buttons[i].
                val bundle = map.getBundle("noti_button" + i)
                if (bundle != null) {
                    for (j in 0 until 5) {
                        val clickMap =
                            bundle.getBundle("click_link" + j) ?: break
                        clickLinkList.add(clickMap)
                    }
                }

                // From Android 12 each button opens its activity directly, like the content
                // intent.
                val pendingIntent = if (DeviceStateUtils.getSdkVersion(context) >= Build.VERSION_CODES.S) {
                    createClickPendingIntent(context, mid, displayId, clickLinkList, true, isPL)
                } else {
                    val clickIntent = Intent(context, SmpReceiver::class.java)
                    var feedbackEvent: FeedbackEvent = FeedbackEvent.CLICKED
                    var action: String? = null

                    // Each button gets its own action, so the three broadcast PendingIntents stay
                    // distinct while sharing displayId. The else branch cannot run because i is at
                    // most 2.
                    when (i) {
                        0 -> {
                            feedbackEvent = FeedbackEvent.CLICKED_BUTTON_1
                            action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_1_CLICK"
                        }

                        1 -> {
                            feedbackEvent = FeedbackEvent.CLICKED_BUTTON_2
                            action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_2_CLICK"
                        }

                        2 -> {
                            feedbackEvent = FeedbackEvent.CLICKED_BUTTON_3
                            action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_3_CLICK"
                        }

                        else -> {}
                    }

                    clickIntent.action = action
                    clickIntent.putExtra("mid", mid)
                    clickIntent.putExtra("p_link", isPL)
                    clickIntent.putExtra("feedback_event", feedbackEvent.value())
                    clickIntent.putExtra("displayid", displayId)

                    for (j in clickLinkList.indices) {
                        clickIntent.putExtra(
                            "click_link" + j,
                            clickLinkList[j]
                        )
                    }

                    PendingIntent.getBroadcast(
                        context, displayId, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
                builder.addAction(
                    Notification.Action.Builder(null, buttonTitle, pendingIntent).build()
                )
            }
        }

        @Throws(
            ImageDecodingException::class,
            InvalidArgumentException::class,
            NotSupportedTypeException::class
        )
        /**
         * Every path must decode, or the whole notification fails. An empty list or a period of
         * zero or less throws ImageDecodingException. The period goes to setFlipInterval, which
         * takes milliseconds.
         */
        fun buildFlipperViews(context: Context, bundle: Bundle, expanded: Boolean): RemoteViews {
            val paths = bundle.getStringArrayList(if (expanded) "e_flip_path" else "f_flip_path")
            if (paths == null) {
                Logger2.error(TAG, "fail to make notification. flipper paths null")
                throw InvalidArgumentException()
            }
            val bitmaps = ArrayList<Bitmap>()
            for (path in paths) {
                bitmaps.add(decodeBitmap(path))
            }
            val period = if (expanded) {
                bundle.getInt("e_flip_period")
            } else {
                bundle.getInt("f_flip_period")
            }
            if (period <= 0 || bitmaps.size <= 0) {
                Logger2.error(TAG, "fail to make notification. invalid flipper period, images")
                throw ImageDecodingException()
            }
            val animation = if (expanded) {
                bundle.getInt("e_flip_anim", 0)
            } else {
                bundle.getInt("f_flip_anim", 0)
            }
            // The animation value picks which of four flipper views is shown and filled; unknown
            // values use the default one.
            val flipperId = when (animation) {
                1 -> 2131231463
                2 -> 2131231464
                3 -> 2131231465
                else -> 2131231462
            }
            val views = RemoteViews(context.packageName, 2131427425)
            // 0 is View.VISIBLE.
            views.setViewVisibility(flipperId, 0)
            views.setInt(flipperId, "setFlipInterval", period)
            val iterator = bitmaps.iterator()
            while (iterator.hasNext()) {
                val packageName = context.packageName
                // The contents type is checked per image, so "type3" throws on the first one.
                val layoutId = if (expanded) {
                    val contentsType = DeviceStateUtils.getContentsType(context)
                    if ("type3" == contentsType) {
                        Logger2.error(
                            TAG,
                            "fail to get expanded viewflipper layout id. invalid contents type : " + contentsType
                        )
                        throw NotSupportedTypeException()
                    }
                    2131427354
                } else {
                    getLayoutId(context)
                }
                val child = RemoteViews(packageName, layoutId)
                if (expanded) {
                    child.setImageViewBitmap(2131230999, iterator.next())
                } else {
                    child.setImageViewBitmap(2131230854, iterator.next())
                }
                views.addView(flipperId, child)
            }
            return views
        }

        @Throws(NotSupportedTypeException::class)
        fun getLayoutId(context: Context): Int {
            val contentsType = DeviceStateUtils.getContentsType(context)
            if ("type3" == contentsType) {
                Logger2.error(
                    TAG,
                    "fail to get banner or viewflipper layout id. invalid contents type : " + contentsType
                )
                throw NotSupportedTypeException()
            }
            if ("type2" == contentsType) {
                return 2131427424
            }
            return 2131427423
        }

        @Throws(ImageDecodingException::class)
        fun decodeBitmap(url: String?): Bitmap {
            if (url == null) {
                throw ImageDecodingException("empty image url")
            }
            val bitmap = BitmapFactory.decodeFile(Uri.parse(url).path)
            if (bitmap == null) {
                throw ImageDecodingException(url + " can't be decoded")
            }
            return bitmap
        }

        /**
         * The string codes differ from the int values: "1" gives TYPE_NOTI (0) and "2" gives
         * TYPE_POPUP (1). Anything else, including null, gives null.
         */
        fun fromType(type: String?): NotificationHelper? {
            if ("1" == type) {
                return NotificationHelper(TYPE_NOTI)
            }
            if ("2" == type) {
                return NotificationHelper(TYPE_POPUP)
            }
            return null
        }

        fun logBundle(bundle: Bundle?) {
            if (bundle != null) {
                val keys = bundle.keySet()
                val builder = StringBuilder("[")
                for (key in keys) {
                    builder.append(key)
                    builder.append(":")
                    builder.append(bundle.get(key))
                    builder.append(",")
                }
                Logger2.debug(TAG, "data:" + builder.append("]").toString())
            }
        }

        fun isEmptyArray(array: JSONArray?): Boolean {
            return array == null || array.length() == 0
        }

        // joins the elements of both arrays into one array
        fun mergeJsonArrays(array: JSONArray?, other: JSONArray?): JSONArray? {
            // When array is null or empty, other is returned as is, possibly null. Otherwise other
            // must be non-null, and the texts are joined: [1,2] and [3] give [1,2,3]. A parse
            // failure returns null.
            if (array != null && array.length() != 0) {
                if (other!!.length() == 0) {
                    return array
                }
                try {
                    val first = array.toString()
                    val second = other.toString()
                    val firstItems = first.substring(first.indexOf("[") + 1, first.lastIndexOf("]"))
                    val secondItems = second.substring(second.indexOf("[") + 1, second.lastIndexOf("]"))
                    return JSONArray("[" + firstItems + "," + secondItems + "]")
                } catch (e: Exception) {
                    Logger2.error(TAG, e.toString())
                    return null
                }
            }
            return other
        }

        /**
         * Context receivers are the leading arguments, so an absent count annotation gives an
         * empty list.
         */
        fun getContextReceiverTypes(type: w_2): List<w_2> {
            isBuiltinFunctionType(type)
            val count = contextReceiverCount(type)
            if (count == 0) {
                return emptyList()
            }
            return type.q0().subList(0, count).map { it.type }
        }

        /**
         * The receiver sits right after the context receivers.
         */
        fun getReceiverType(type: w_2): w_2? {
            isBuiltinFunctionType(type)
            if (type.annotations.a(l_2.p) != null) {
                val index = contextReceiverCount(type)
                return (type.q0()[index] as T_2).type
            }
            return null
        }

        /**
         * Arguments are laid out as context receivers, optional receiver, value parameters, then
         * return type, and the last one is dropped. Example: one context receiver, a receiver and
         * two parameters give five arguments and subList(2, 4).
         */
        fun getValueParameterTypes(type: w_2): List<*> {
            isBuiltinFunctionType(type)
            val arguments = type.q0()
            val receiverStart = contextReceiverCount(type)
            val receiverCount =
                if (isBuiltinFunctionType(type) && type.annotations.a(l_2.p) != null) 1 else 0
            return arguments.subList(receiverCount + receiverStart, arguments.size - 1)
        }

        /**
         * Returns null for anything that is not f_2, is rejected by i_2.G, or has a name the
         * lookup does not recognise.
         */
        fun getFunctionClassKind(descriptor: h_2): FunctionClassKind? {
            if (descriptor !is f_2) {
                return null
            }
            if (!i_2.G(descriptor)) {
                return null
            }
            var kind: FunctionClassKind? = null
            val fqName = d.h(descriptor)
            if (fqName.d() && !fqName.a.isEmpty()) {
                val shortName = fqName.f().b()
                val packageName = fqName.g().e()
                val match = FunctionKindLookup.parse(shortName, packageName)
                if (match != null) {
                    kind = match.kind
                }
            }
            return kind
        }

        fun isBuiltinFunctionType(type: w_2): Boolean {
            val descriptor = type.u0().c()
            var result = false
            if (descriptor != null) {
                val kind = getFunctionClassKind(descriptor)
                if (kind == FunctionClassKind.Function || kind == FunctionClassKind.SuspendFunction) {
                    result = true
                }
            }
            return result
        }

        fun isSuspendFunctionType(type: w_2): Boolean {
            val descriptor = type.u0().c()
            return (if (descriptor != null) getFunctionClassKind(descriptor) else null) ==
                FunctionClassKind.SuspendFunction
        }

        /**
         * Returns 0 when the annotation is missing; the stored count is read as any Number.
         */
        fun contextReceiverCount(type: w_2): Int {
            val annotation = type.annotations.a(l_2.q) ?: return 0
            val value = B_2.c0(annotation.b(), m_2.d) as
                kotlin.reflect.jvm.internal.impl.resolve.constants.k
            return (value.a as Number).toInt()
        }

        /**
         * Uses the first annotation argument. A name is returned only for a string value that
         * h_2.f accepts.
         */
        fun extractParameterName(type: w_2): kotlin.reflect.jvm.internal.impl.name.h_2? {
            val annotation = type.annotations.a(l_2.r) ?: return null
            val value = v.f1(annotation.b().values)
            val stringValue = value as? kotlin.reflect.jvm.internal.impl.resolve.constants.w_2
            if (stringValue != null) {
                var parameterName = stringValue.a as String?
                if (parameterName != null) {
                    if (!kotlin.reflect.jvm.internal.impl.name.h_2.f(parameterName)) {
                        parameterName = null
                    }
                    if (parameterName != null) {
                        return kotlin.reflect.jvm.internal.impl.name.h_2.e(parameterName)
                    }
                }
            }
            return null
        }

        fun recordClassLookup(
            tracker: LookupTracker,
            from: LookupLocation,
            scopeOwner: f_2,
            name: kotlin.reflect.jvm.internal.impl.name.h_2
        ) {
            if (tracker == LookupTracker.NONE) {
                return
            }
            from.location
        }

        fun recordPackageLookup(
            tracker: LookupTracker,
            from: LookupLocation,
            scopeOwner: E,
            name: kotlin.reflect.jvm.internal.impl.name.h_2
        ) {
            (scopeOwner as kotlin.reflect.jvm.internal.impl.descriptors.impl.C_2).v.b()
            name.b()
            if (tracker != LookupTracker.NONE) {
                from.location
            }
        }

        /**
         * When covariant, preferred wins over alternative if the set holds it. The result is null
         * when preferred is supported but current is alternative. Otherwise it is current if
         * given, else the supported one.
         */
        fun selectQualifier(
            set: Set<*>,
            preferred: Enum<*>?,
            alternative: Enum<*>?,
            current: Enum<*>?,
            covariant: Boolean
        ): Any? {
            if (covariant) {
                val supported = if (set.contains(preferred)) {
                    preferred
                } else if (set.contains(alternative)) {
                    alternative
                } else {
                    null
                }
                return if (supported == preferred && current == alternative) null else current ?: supported
            }
            val effective = current?.let { v.q1(H_2.a0(set, it)) } ?: set
            return v.f1(effective)
        }

        /**
         * After compaction, no scopes yields l_2.b and a single scope is returned as is. Only two
         * or more are combined and wrapped in j_2.
         */
        fun createScope(
            message: String,
            types: Collection<w_2>
        ): kotlin.reflect.jvm.internal.impl.resolve.scopes.m_2 {
            val scopes = types.map { it.l0() }
            val nonEmpty = ScopeUtils.compactScopes(scopes)
            val scope: kotlin.reflect.jvm.internal.impl.resolve.scopes.m_2 = when (nonEmpty.c_2) {
                0 -> kotlin.reflect.jvm.internal.impl.resolve.scopes.l_2.b
                1 -> nonEmpty.get(0) as kotlin.reflect.jvm.internal.impl.resolve.scopes.m_2
                else -> kotlin.reflect.jvm.internal.impl.resolve.scopes.a_2(
                    message,
                    (nonEmpty as Collection<kotlin.reflect.jvm.internal.impl.resolve.scopes.m_2>).toTypedArray()
                )
            }
            if (nonEmpty.c_2 <= 1) {
                return scope
            }
            return j_2(scope)
        }

        /**
         * The arity counts context receivers, receiver and value parameters but not the return
         * type, which is always the last argument. Example: one receiver and two parameters give
         * Function3; suspend types take the same arity through builtIns.u.
         */
        fun createFunctionType(
            builtIns: i_2,
            annotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2,
            receiverType: w_2?,
            contextReceiverTypes: List<w_2>,
            parameterTypes: ArrayList<w_2>,
            returnType: w_2,
            suspendFunction: Boolean
        ): A_2 {
            val size = parameterTypes.size
            val total = contextReceiverTypes.size + size
            val receiverCount = if (receiverType != null) 1 else 0
            val arguments = ArrayList<T_2>(total + receiverCount + 1)
            arguments.addAll(contextReceiverTypes.map {
                kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.a(it)
            })
            kotlin.reflect.jvm.internal.impl.utils.j_2.b(
                arguments,
                if (receiverType != null) kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.a(receiverType) else null
            )
            val emptyAnnotations = kotlin.reflect.jvm.internal.impl.descriptors.annotations.f_2.a
            parameterTypes.forEachIndexed { _, parameterType ->
                arguments.add(kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.a(parameterType))
            }
            arguments.add(kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.a(returnType))
            val arity = parameterTypes.size + contextReceiverTypes.size + (if (receiverType != null) 1 else 0)
            val classDescriptor: f_2 = if (suspendFunction) {
                builtIns.u(arity)
            } else {
                m_2.a
                builtIns.j("Function" + arity)
            }
            var typeAnnotations = annotations
            if (receiverType != null) {
                val extensionName = l_2.p
                // Annotations are added only when absent, so one the caller already supplied is
                // kept.
                if (!typeAnnotations.g(extensionName)) {
                    val added = v.Y0(
                        typeAnnotations,
                        kotlin.reflect.jvm.internal.impl.descriptors.annotations.h_2(builtIns, extensionName, B_2.b0())
                    )
                    typeAnnotations = if (added.isEmpty()) {
                        emptyAnnotations
                    } else {
                        kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2(added, 1)
                    }
                }
            }
            if (!contextReceiverTypes.isEmpty()) {
                val count = contextReceiverTypes.size
                val contextName = l_2.q
                if (!typeAnnotations.g(contextName)) {
                    // This count is what contextReceiverCount reads back to find the receiver and
                    // parameters.
                    val countValue = kotlin.reflect.jvm.internal.impl.resolve.constants.k(count)
                    val added = v.Y0(
                        typeAnnotations,
                        kotlin.reflect.jvm.internal.impl.descriptors.annotations.h_2(
                            builtIns, contextName, B_2.e0(Pair(m_2.d, countValue))
                        )
                    )
                    typeAnnotations = if (!added.isEmpty()) {
                        kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2(added, 1)
                    } else {
                        emptyAnnotations
                    }
                }
            }
            return x_2.b(kotlin.reflect.jvm.internal.impl.types.c.w(typeAnnotations), classDescriptor, arguments)
        }

        /**
         * Decodes with no previous value.
         */
        fun decodeSerializableElement(
            decoder: ElementDecoder,
            descriptor: kotlinx.serialization.descriptors.g_2,
            index: Int,
            deserializer: kotlinx.serialization.b
        ): Any? {
            return decoder.decodeElement(descriptor, index, deserializer, null)
        }

        /**
         * TimeUnit.convert(1, unit) is how many target units fit in one source unit. It is above
         * zero when the target is as fine or finer, so the value is multiplied: 1.5 s to ms gives
         * 1.5 * 1000 = 1500. For a coarser target it truncates to 0, so the value is divided
         * instead: 1500 ms to s gives 1500 / 1000 = 1.5.
         */
        fun convertDurationUnit(value: Double, unit: DurationUnit, targetUnit: DurationUnit): Double {
            val convert = targetUnit.timeUnit.convert(1L, unit.timeUnit)
            if (convert > 0L) {
                return value * convert
            }
            return value / unit.timeUnit.convert(1L, targetUnit.timeUnit)
        }

        /**
         * Only the first count entries are checked, and the message names the first null index.
         */
        fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            for (index in 0 until count) {
                if (elements[index] == null) {
                    throw NullPointerException("at index " + index)
                }
            }
        }

        // writes two hex digit bytes per input byte, last byte first
        fun writeHexDigits(value: Long, dest: ByteArray, offset: Int, count: Int) {
            var remaining = value
            var position = count * 2 + offset
            for (i in 0 until count) {
                val digits = g_2.a[(0xffL and remaining).toInt()]
                dest[position - 1] = digits.toByte()
                position -= 2
                dest[position] = (digits shr 8).toByte()
                remaining = remaining shr 8
            }
        }

        // big-endian UTF-16 bytes followed by a two byte zero terminator
        fun charsToBytes(chars: CharArray?): ByteArray {
            // "A" gives 00 41 00 00, and the terminator comes from the zeroed array. Null or empty
            // input gives an empty array with no terminator.
            if (chars != null && chars.size > 0) {
                val bytes = ByteArray((chars.size + 1) * 2)
                for (i in chars.indices) {
                    val index = i * 2
                    val c = chars[i]
                    bytes[index] = (c.code ushr 8).toByte()
                    bytes[index + 1] = c.code.toByte()
                }
                return bytes
            }
            return ByteArray(0)
        }

        /**
         * Accepts only these four exact spellings. digestNameFor returns "SHA256" and "SHA512"
         * without the hyphen, so its output for those two is not accepted here.
         */
        fun digestOidFor(name: String): ObjectIdentifier {
            if (name == "SHA-256") {
                return DigestOids.SHA256
            }
            if (name == "SHA-512") {
                return DigestOids.SHA512
            }
            if (name == "SHAKE128") {
                return DigestOids.SHAKE128
            }
            if (name != "SHAKE256") {
                throw IllegalArgumentException("unrecognized digest: " + name)
            }
            return DigestOids.SHAKE256
        }

        fun digestNameFor(oid: ObjectIdentifier): String {
            if (oid.matches(DigestOids.SHA256)) {
                return "SHA256"
            }
            if (oid.matches(DigestOids.SHA512)) {
                return "SHA512"
            }
            if (oid.matches(DigestOids.SHAKE128)) {
                return "SHAKE128"
            }
            if (!oid.matches(DigestOids.SHAKE256)) {
                throw IllegalArgumentException("unrecognized digest OID: " + oid)
            }
            return "SHAKE256"
        }

        /**
         * Feeds the value most significant byte first: 0x01020304 gives 01 02 03 04.
         */
        fun updateDigestInt(value: Int, digest: org.bouncycastle.crypto.d) {
            digest.g((value ushr 24).toByte())
            digest.g((value ushr 16).toByte())
            digest.g((value ushr 8).toByte())
            digest.g(value.toByte())
        }

        /**
         * Tries each key type in turn and throws IOException when none match. Attributes are kept
         * for HashSigPrivateKey and both LMS and XMSS branches, and dropped for the other types.
         */
        @Throws(IOException::class)
        fun createPrivateKeyInfo(key: KeyParameters, attributes: Attributes?): KeyInfo {
            if (key is HashSigPrivateKey) {
                val algorithm = AlgorithmIds.forDigest(key.treeDigest)
                val bytes = org.bouncycastle.util.d.c(key.keyData)
                val octets = OctetString(bytes)
                return KeyInfo(algorithm, octets, attributes, null)
            }
            if (key is SecurityPrivateKey) {
                val oid = KeyOids.hashBasedOid
                val levelAlgorithm = AlgorithmIds.forLevel(key.securityLevel)
                val params = HashKeyParams(levelAlgorithm)
                val algorithm = AlgorithmId(oid, params)
                val bytes = org.bouncycastle.util.d.c(key.keyBytes)
                val octets = OctetString(bytes)
                return KeyInfo(algorithm, octets, null, null)
            }
            if (key is ShortPrivateKey) {
                val oid = KeyOids.shortKeyOid
                val algorithm = AlgorithmId(oid)
                val values = org.bouncycastle.util.d.d(key.secretData)
                val bytes = ByteArray(values.size * 2)
                // little-endian bytes of each short
                for (i in values.indices) {
                    val value = values[i]
                    val index = i * 2
                    bytes[index] = value.toByte()
                    bytes[index + 1] = (value.toInt() ushr 8).toByte()
                }
                val octets = OctetString(bytes)
                return KeyInfo(algorithm, octets, null, null)
            }
            if (key is org.bouncycastle.pqc.crypto.lms.h_2) {
                val stream = ByteArrayOutputStream()
                // The bytes 0,0,0,1 are a big-endian count of one. The lms.b branch below fills
                // the same field from d_2. The public encoding gets the same prefix.
                stream.write(0)
                stream.write(0)
                stream.write(0)
                stream.write(1)
                try {
                    stream.write(key.encoded)
                } catch (e: Exception) {
                    // Encoding failures surface unchecked, as a RuntimeException that carries the
                    // original cause.
                    throw RuntimeException(e.message, e)
                }
                val privateBytes = stream.toByteArray()
                val publicStream = ByteArrayOutputStream()
                publicStream.write(0)
                publicStream.write(0)
                publicStream.write(0)
                publicStream.write(1)
                val publicKey = key.f()
                try {
                    publicStream.write(publicKey.b())
                } catch (e: Exception) {
                    throw RuntimeException(e.message, e)
                }
                val publicBytes = publicStream.toByteArray()
                val algorithm = AlgorithmId(PkcsOids.lmsOid)
                val octets = OctetString(privateBytes)
                return KeyInfo(algorithm, octets, attributes, publicBytes)
            }
            if (key is org.bouncycastle.pqc.crypto.lms.b) {
                val stream = ByteArrayOutputStream()
                val levels = key.d_2
                // d_2 is written as four big-endian bytes in front of both the private and the
                // public encoding.
                stream.write((levels ushr 24).toByte().toInt())
                stream.write((levels ushr 16).toByte().toInt())
                stream.write((levels ushr 8).toByte().toInt())
                stream.write(levels.toByte().toInt())
                try {
                    stream.write(key.encoded)
                } catch (e: Exception) {
                    throw RuntimeException(e.message, e)
                }
                val privateBytes = stream.toByteArray()
                val publicStream = ByteArrayOutputStream()
                val publicLevels = key.d_2
                publicStream.write((publicLevels ushr 24).toByte().toInt())
                publicStream.write((publicLevels ushr 16).toByte().toInt())
                publicStream.write((publicLevels ushr 8).toByte().toInt())
                publicStream.write(publicLevels.toByte().toInt())
                // The public key comes from the first entry of k_2, read while holding the key's
                // lock.
                val publicKey = synchronized(key) {
                    (key.k_2.get(0) as org.bouncycastle.pqc.crypto.lms.h_2).f()
                }
                try {
                    publicStream.write(publicKey.b())
                } catch (e: Exception) {
                    throw RuntimeException(e.message, e)
                }
                val publicBytes = publicStream.toByteArray()
                val algorithm = AlgorithmId(PkcsOids.lmsOid)
                val octets = OctetString(privateBytes)
                return KeyInfo(algorithm, octets, attributes, publicBytes)
            }
            if (key is s_2) {
                val oid = KeyOids.xmssOid
                val height = key.e.b_2
                val treeDigest = AlgorithmIds.forTreeDigest(key.d_2)
                val params = XmssKeyParams(height, treeDigest)
                val algorithm = AlgorithmId(oid, params)
                val encoded = key.encoded
                val keyParams = key.e
                val size = keyParams.g
                val treeHeight = keyParams.b_2
                // The encoding is a 4-byte index, then four fields of size bytes each (secret
                // seed, secret PRF, public seed, root), then the serialized state filling the
                // rest. Example: size 32 puts the state at offset 132.
                val index = com.samsung.context.sdk.samsunganalytics.internal.sender.b.j(4, encoded).toInt()
                // An index outside the range allowed by the tree height is rejected before any
                // field is read.
                if (!com.samsung.context.sdk.samsunganalytics.internal.sender.b.R(treeHeight, index.toLong())) {
                    throw IllegalArgumentException("index out of bounds")
                }
                val secretSeed = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, 4, size)
                var position = 4 + size
                val secretPrf = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, position, size)
                position += size
                val publicSeed = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, position, size)
                position += size
                val root = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, position, size)
                position += size
                val state = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(
                    encoded, position, encoded.size - position
                )
                val bds: BDS
                try {
                    bds = com.samsung.context.sdk.samsunganalytics.internal.sender.b.A(state, BDS::class.java) as BDS
                } catch (e: ClassNotFoundException) {
                    throw IOException("cannot parse BDS: " + e.message)
                }
                // maxIndex is recorded only when it differs from the full-tree default of 2^height
                // - 1; for height 10 that default is 1023.
                val keyData = if (bds.maxIndex != (1 shl treeHeight) - 1) {
                    XmssPrivateKeyData(index, secretSeed, secretPrf, publicSeed, root, state, bds.maxIndex)
                } else {
                    XmssPrivateKeyData(index, secretSeed, secretPrf, publicSeed, root, state)
                }
                return KeyInfo(algorithm, keyData, attributes, null)
            }
            if (key is o_2) {
                val oid = KeyOids.xmssMultiOid
                val keyParams = key.e
                val height = keyParams.c_2
                val layers = keyParams.d
                val treeDigest = AlgorithmIds.forTreeDigest(key.d_2)
                val params = XmssMultiKeyParams(height, layers, treeDigest)
                val algorithm = AlgorithmId(oid, params)
                val encoded = key.encoded
                val encodedParams = key.e
                val size = encodedParams.b_2.g
                val totalHeight = encodedParams.c_2
                // The index takes just enough whole bytes for the total height. Example: height 20
                // gives (20 + 7) / 8 = 3 bytes, and the seeds start right after it.
                val indexSize = (totalHeight + 7) / 8
                val index = com.samsung.context.sdk.samsunganalytics.internal.sender.b.j(indexSize, encoded).toInt().toLong()
                if (!com.samsung.context.sdk.samsunganalytics.internal.sender.b.R(totalHeight, index)) {
                    throw IllegalArgumentException("index out of bounds")
                }
                val secretSeed = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, indexSize, size)
                var position = indexSize + size
                val secretPrf = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, position, size)
                position += size
                val publicSeed = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, position, size)
                position += size
                val root = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(encoded, position, size)
                position += size
                val state = com.samsung.context.sdk.samsunganalytics.internal.sender.b.F(
                    encoded, position, encoded.size - position
                )
                val stateMap: BDSStateMap
                try {
                    stateMap = com.samsung.context.sdk.samsunganalytics.internal.sender.b.A(
                        state, BDSStateMap::class.java
                    ) as BDSStateMap
                } catch (e: ClassNotFoundException) {
                    throw IOException("cannot parse BDSStateMap: " + e.message)
                }
                // The Long shift keeps 2^totalHeight - 1 exact for heights of 31 and above, where
                // an Int shift would overflow.
                val keyData = if (stateMap.maxIndex != (1L shl totalHeight) - 1L) {
                    XmssMultiPrivateKeyData(index, secretSeed, secretPrf, publicSeed, root, state, stateMap.maxIndex)
                } else {
                    XmssMultiPrivateKeyData(index, secretSeed, secretPrf, publicSeed, root, state)
                }
                return KeyInfo(algorithm, keyData, attributes, null)
            }
            // The code-based key is the last type accepted.
            if (key !is CodePrivateKey) {
                throw IOException("key parameters not recognized")
            }
            val codeLength = key.codeLength
            val codeDimension = key.codeDimension
            val field = key.field
            val polynomial = key.polynomial
            val permutation = key.permutation
            val digestAlgorithm = AlgorithmIds.forCodeDigest(key.digest)
            val keyData = CodePrivateKeyData(codeLength, codeDimension, field, polynomial, permutation, digestAlgorithm)
            val oid = KeyOids.codeBasedOid
            val algorithm = AlgorithmId(oid)
            return KeyInfo(algorithm, keyData, null, null)
        }

        // Fixed-width arithmetic on 192-bit numbers stored as six little-endian 32-bit words.

        fun gte(x: IntArray, y: IntArray): Boolean {
            // Xor with Int.MIN_VALUE flips the sign bit, so signed comparison orders the words as
            // unsigned. Example: 0xFFFFFFFF (-1 as Int) becomes Int.MAX_VALUE and compares above
            // 1. Words are compared from the top down, and equal numbers return true.
            for (i in 5 downTo 0) {
                val xValue = x[i] xor Int.MIN_VALUE
                val yValue = Int.MIN_VALUE xor y[i]
                if (xValue < yValue) {
                    return false
                }
                if (xValue > yValue) {
                    return true
                }
            }
            return true
        }

        fun isOne32(x: IntArray): Boolean {
            if (x[0] != 1) {
                return false
            }
            for (i in 1 until 6) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        /**
         * The 64-bit helpers treat the same 192 bits as three little-endian 64-bit words.
         */
        fun isOne64(x: LongArray): Boolean {
            if (x[0] != 1L) {
                return false
            }
            for (i in 1 until 3) {
                if (x[i] != 0L) {
                    return false
                }
            }
            return true
        }

        fun isZero32(x: IntArray): Boolean {
            for (i in 0 until 6) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        fun isZero64(x: LongArray): Boolean {
            for (i in 0 until 3) {
                if (x[i] != 0L) {
                    return false
                }
            }
            return true
        }

        fun eq(x: IntArray, y: IntArray): Boolean {
            for (i in 5 downTo 0) {
                if (x[i] != y[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns 1 when x is odd and 0 when it is even.
         */
        fun lowestBit(x: IntArray): Int {
            return x[0] and 1
        }

        /**
         * Writes the full 384-bit product into zz[0..11], so zz needs at least 12 words. The first
         * row overwrites zz[0..6], so earlier contents are ignored. Each step fits in 64 bits:
         * (2^32-1)^2 plus two 32-bit addends is exactly 2^64-1.
         */
        fun mul(x: IntArray, y: IntArray, zz: IntArray) {
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL
            val y5 = y[5].toLong() and 0xffffffffL
            val x0 = x[0].toLong() and 0xffffffffL
            val p0 = x0 * y0
            zz[0] = p0.toInt()
            val p1 = x0 * y1 + (p0 ushr 32)
            zz[1] = p1.toInt()
            val p2 = x0 * y2 + (p1 ushr 32)
            zz[2] = p2.toInt()
            val p3 = x0 * y3 + (p2 ushr 32)
            zz[3] = p3.toInt()
            val p4 = x0 * y4 + (p3 ushr 32)
            zz[4] = p4.toInt()
            val p5 = x0 * y5 + (p4 ushr 32)
            zz[5] = p5.toInt()
            zz[6] = (p5 ushr 32).toInt()
            for (i in 1 until 6) {
                val xi = x[i].toLong() and 0xffffffffL
                val s0 = xi * y0 + (zz[i].toLong() and 0xffffffffL)
                zz[i] = s0.toInt()
                val s1 = xi * y1 + (zz[i + 1].toLong() and 0xffffffffL) + (s0 ushr 32)
                zz[i + 1] = s1.toInt()
                val s2 = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (s1 ushr 32)
                zz[i + 2] = s2.toInt()
                val s3 = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (s2 ushr 32)
                zz[i + 3] = s3.toInt()
                val s4 = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (s3 ushr 32)
                zz[i + 4] = s4.toInt()
                val s5 = xi * y5 + (zz[i + 5].toLong() and 0xffffffffL) + (s4 ushr 32)
                zz[i + 5] = s5.toInt()
                zz[i + 6] = (s5 ushr 32).toInt()
            }
        }

        /**
         * Unlike mul, this adds x*y into zz in place, so zz must already hold the addend. Returns
         * the carry out of zz[11], which is 0 or 1.
         */
        fun mulAddTo(x: IntArray, y: IntArray, zz: IntArray): Int {
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL
            val y5 = y[5].toLong() and 0xffffffffL
            var carry = 0L
            for (i in 0 until 6) {
                val xi = x[i].toLong() and 0xffffffffL
                val s0 = (zz[i].toLong() and 0xffffffffL) + xi * y0
                zz[i] = s0.toInt()
                val s1 = xi * y1 + (zz[i + 1].toLong() and 0xffffffffL) + (s0 ushr 32)
                zz[i + 1] = s1.toInt()
                val s2 = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (s1 ushr 32)
                zz[i + 2] = s2.toInt()
                val s3 = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (s2 ushr 32)
                zz[i + 3] = s3.toInt()
                val s4 = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (s3 ushr 32)
                zz[i + 4] = s4.toInt()
                val s5 = xi * y5 + (zz[i + 5].toLong() and 0xffffffffL) + (s4 ushr 32)
                zz[i + 5] = s5.toInt()
                val s6 = (s5 ushr 32) + (zz[i + 6].toLong() and 0xffffffffL) + carry
                zz[i + 6] = s6.toInt()
                carry = s6 ushr 32
            }
            return carry.toInt()
        }

        /**
         * Squares x into the 12-word zz. The first loop stores the diagonal squares x[5]^2 down to
         * x[1]^2 as one number shifted right by one bit, with each dropped bit moved into the top
         * of the next lower word. The tail adds each cross product x[i]*x[j] once and shifts every
         * word left by one. That doubles the cross terms and brings the diagonal back to full
         * size, so the result is exact without a separate doubling pass.
         */
        fun square(x: IntArray, zz: IntArray) {
            val x0 = x[0].toLong() and 0xffffffffL
            var zzIndex = 12
            var carry = 0
            var xIndex = 5
            while (true) {
                val nextIndex = xIndex - 1
                val xValue = x[xIndex].toLong() and 0xffffffffL
                val product = xValue * xValue
                zz[zzIndex - 1] = (carry shl 31) or (product ushr 33).toInt()
                zzIndex -= 2
                zz[zzIndex] = (product ushr 1).toInt()
                carry = product.toInt()
                if (nextIndex <= 0) {
                    val p0 = x0 * x0
                    zz[0] = p0.toInt()
                    val x1 = x[1].toLong() and 0xffffffffL
                    val zz2 = zz[2].toLong() and 0xffffffffL
                    val t1 = ((p0 ushr 33) or ((carry shl 31).toLong() and 0xffffffffL)) + x1 * x0
                    val w1 = t1.toInt()
                    zz[1] = (w1 shl 1) or ((p0 ushr 32).toInt() and 1)
                    val x2 = x[2].toLong() and 0xffffffffL
                    val zz3 = zz[3]
                    val zz4 = zz[4].toLong() and 0xffffffffL
                    val t2 = zz2 + (t1 ushr 32) + x2 * x0
                    val w2 = t2.toInt()
                    zz[2] = (w2 shl 1) or (w1 ushr 31)
                    val m1 = Outlined.multiplyAdd(x2, x1, t2 ushr 32, zz3.toLong() and 0xffffffffL)
                    val a4 = zz4 + (m1 ushr 32)
                    val x3 = x[3].toLong() and 0xffffffffL
                    val a5 = (zz[5].toLong() and 0xffffffffL) + (a4 ushr 32)
                    val a6 = (zz[6].toLong() and 0xffffffffL) + (a5 ushr 32)
                    val t3 = x3 * x0 + (m1 and 0xffffffffL)
                    val w3 = t3.toInt()
                    zz[3] = (w3 shl 1) or (w2 ushr 31)
                    val m2 = Outlined.multiplyAdd(x3, x1, t3 ushr 32, a4 and 0xffffffffL)
                    val m3 = Outlined.multiplyAdd(x3, x2, m2 ushr 32, a5 and 0xffffffffL)
                    val a6c = a6 + (m3 ushr 32)
                    val x4 = x[4].toLong() and 0xffffffffL
                    val a7 = (zz[7].toLong() and 0xffffffffL) + (a6c ushr 32)
                    val a8 = (zz[8].toLong() and 0xffffffffL) + (a7 ushr 32)
                    val t4 = x4 * x0 + (m2 and 0xffffffffL)
                    val w4 = t4.toInt()
                    zz[4] = (w4 shl 1) or (w3 ushr 31)
                    val m4 = Outlined.multiplyAdd(x4, x1, t4 ushr 32, m3 and 0xffffffffL)
                    val m5 = Outlined.multiplyAdd(x4, x2, m4 ushr 32, a6c and 0xffffffffL)
                    val m6 = Outlined.multiplyAdd(x4, x3, m5 ushr 32, a7 and 0xffffffffL)
                    val a8c = a8 + (m6 ushr 32)
                    val x5 = x[5].toLong() and 0xffffffffL
                    val a9 = (zz[9].toLong() and 0xffffffffL) + (a8c ushr 32)
                    val a10 = (zz[10].toLong() and 0xffffffffL) + (a9 ushr 32)
                    val t5 = x5 * x0 + (m4 and 0xffffffffL)
                    val w5 = t5.toInt()
                    zz[5] = (w5 shl 1) or (w4 ushr 31)
                    val m7 = Outlined.multiplyAdd(x5, x1, t5 ushr 32, m5 and 0xffffffffL)
                    val m8 = Outlined.multiplyAdd(x5, x2, m7 ushr 32, m6 and 0xffffffffL)
                    val m9 = Outlined.multiplyAdd(x5, x3, m8 ushr 32, a8c and 0xffffffffL)
                    val m10 = Outlined.multiplyAdd(x5, x4, m9 ushr 32, 0xffffffffL and a9)
                    val a10c = a10 + (m10 ushr 32)
                    val w6 = m7.toInt()
                    zz[6] = (w6 shl 1) or (w5 ushr 31)
                    val w7 = m8.toInt()
                    zz[7] = (w6 ushr 31) or (w7 shl 1)
                    val w8 = m9.toInt()
                    zz[8] = (w8 shl 1) or (w7 ushr 31)
                    val w9 = m10.toInt()
                    zz[9] = (w8 ushr 31) or (w9 shl 1)
                    val w10 = a10c.toInt()
                    zz[10] = (w9 ushr 31) or (w10 shl 1)
                    zz[11] = (w10 ushr 31) or ((zz[11] + (a10c ushr 32).toInt()) shl 1)
                    return
                }
                xIndex = nextIndex
            }
        }

        /**
         * Returns the carry out of the top word, 0 or 1. z may be the same array as x or y,
         * because each index is read before it is written.
         */
        fun add(x: IntArray, y: IntArray, z: IntArray): Int {
            val s0 = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL)
            z[0] = s0.toInt()
            val s1 = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (s0 ushr 32)
            z[1] = s1.toInt()
            val s2 = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (s1 ushr 32)
            z[2] = s2.toInt()
            val s3 = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (s2 ushr 32)
            z[3] = s3.toInt()
            val s4 = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (s3 ushr 32)
            z[4] = s4.toInt()
            val s5 = (x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL) + (s4 ushr 32)
            z[5] = s5.toInt()
            return (s5 ushr 32).toInt()
        }

        /**
         * Returns 0, or -1 when y > x, since the arithmetic shift keeps the borrow negative.
         * Example: 0 - 1 leaves all six words 0xFFFFFFFF and returns -1.
         */
        fun sub(x: IntArray, y: IntArray, z: IntArray): Int {
            val d0 = (x[0].toLong() and 0xffffffffL) - (y[0].toLong() and 0xffffffffL)
            z[0] = d0.toInt()
            val d1 = (x[1].toLong() and 0xffffffffL) - (y[1].toLong() and 0xffffffffL) + (d0 shr 32)
            z[1] = d1.toInt()
            val d2 = (x[2].toLong() and 0xffffffffL) - (y[2].toLong() and 0xffffffffL) + (d1 shr 32)
            z[2] = d2.toInt()
            val d3 = (x[3].toLong() and 0xffffffffL) - (y[3].toLong() and 0xffffffffL) + (d2 shr 32)
            z[3] = d3.toInt()
            val d4 = (x[4].toLong() and 0xffffffffL) - (y[4].toLong() and 0xffffffffL) + (d3 shr 32)
            z[4] = d4.toInt()
            val d5 = (x[5].toLong() and 0xffffffffL) - (y[5].toLong() and 0xffffffffL) + (d4 shr 32)
            z[5] = d5.toInt()
            return (d5 shr 32).toInt()
        }

        /**
         * Computes z = x + y + z. Three 32-bit words plus a carry of at most 2 still fit in 64
         * bits, so the returned carry is 0, 1 or 2.
         */
        fun addBothTo(x: IntArray, y: IntArray, z: IntArray): Int {
            val s0 = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL) +
                (z[0].toLong() and 0xffffffffL)
            z[0] = s0.toInt()
            val s1 = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) +
                (z[1].toLong() and 0xffffffffL) + (s0 ushr 32)
            z[1] = s1.toInt()
            val s2 = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) +
                (z[2].toLong() and 0xffffffffL) + (s1 ushr 32)
            z[2] = s2.toInt()
            val s3 = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) +
                (z[3].toLong() and 0xffffffffL) + (s2 ushr 32)
            z[3] = s3.toInt()
            val s4 = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) +
                (z[4].toLong() and 0xffffffffL) + (s3 ushr 32)
            z[4] = s4.toInt()
            val s5 = (x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL) +
                (z[5].toLong() and 0xffffffffL) + (s4 ushr 32)
            z[5] = s5.toInt()
            return (s5 ushr 32).toInt()
        }

        /**
         * The final borrow is dropped, so callers must pass the larger operand as x, as diff does.
         */
        fun subWithOffsets(xOffset: Int, yOffset: Int, x: IntArray, y: IntArray, z: IntArray) {
            val d0 = (x[xOffset].toLong() and 0xffffffffL) - (y[yOffset].toLong() and 0xffffffffL)
            z[0] = d0.toInt()
            val d1 = (x[xOffset + 1].toLong() and 0xffffffffL) - (y[yOffset + 1].toLong() and 0xffffffffL) + (d0 shr 32)
            z[1] = d1.toInt()
            val d2 = (x[xOffset + 2].toLong() and 0xffffffffL) - (y[yOffset + 2].toLong() and 0xffffffffL) + (d1 shr 32)
            z[2] = d2.toInt()
            val d3 = (x[xOffset + 3].toLong() and 0xffffffffL) - (y[yOffset + 3].toLong() and 0xffffffffL) + (d2 shr 32)
            z[3] = d3.toInt()
            val d4 = (x[xOffset + 4].toLong() and 0xffffffffL) - (y[yOffset + 4].toLong() and 0xffffffffL) + (d3 shr 32)
            z[4] = d4.toInt()
            z[5] = ((x[xOffset + 5].toLong() and 0xffffffffL) - (y[yOffset + 5].toLong() and 0xffffffffL) + (d4 shr 32)).toInt()
        }

        /**
         * carryIn is read as unsigned and added to the lowest word. Returns the carry out of
         * z[zOffset + 5].
         */
        fun addToWithOffset(xOffset: Int, zOffset: Int, x: IntArray, z: IntArray, carryIn: Int): Int {
            val s0 = (x[xOffset].toLong() and 0xffffffffL) + (z[zOffset].toLong() and 0xffffffffL) +
                (carryIn.toLong() and 0xffffffffL)
            z[zOffset] = s0.toInt()
            val x1 = x[xOffset + 1].toLong() and 0xffffffffL
            val z1 = zOffset + 1
            val s1 = x1 + (z[z1].toLong() and 0xffffffffL) + (s0 ushr 32)
            z[z1] = s1.toInt()
            val x2 = x[xOffset + 2].toLong() and 0xffffffffL
            val z2 = zOffset + 2
            val s2 = x2 + (z[z2].toLong() and 0xffffffffL) + (s1 ushr 32)
            z[z2] = s2.toInt()
            val x3 = x[xOffset + 3].toLong() and 0xffffffffL
            val z3 = zOffset + 3
            val s3 = x3 + (z[z3].toLong() and 0xffffffffL) + (s2 ushr 32)
            z[z3] = s3.toInt()
            val x4 = x[xOffset + 4].toLong() and 0xffffffffL
            val z4 = zOffset + 4
            val s4 = x4 + (z[z4].toLong() and 0xffffffffL) + (s3 ushr 32)
            z[z4] = s4.toInt()
            val x5 = x[xOffset + 5].toLong() and 0xffffffffL
            val z5 = zOffset + 5
            val s5 = x5 + (0xffffffffL and z[z5].toLong()) + (s4 ushr 32)
            z[z5] = s5.toInt()
            return (s5 ushr 32).toInt()
        }

        /**
         * The borrow out of the top word is discarded.
         */
        fun subFrom(x: IntArray, z: IntArray) {
            val d0 = (z[0].toLong() and 0xffffffffL) - (x[0].toLong() and 0xffffffffL)
            z[0] = d0.toInt()
            val d1 = (z[1].toLong() and 0xffffffffL) - (x[1].toLong() and 0xffffffffL) + (d0 shr 32)
            z[1] = d1.toInt()
            val d2 = (z[2].toLong() and 0xffffffffL) - (x[2].toLong() and 0xffffffffL) + (d1 shr 32)
            z[2] = d2.toInt()
            val d3 = (z[3].toLong() and 0xffffffffL) - (x[3].toLong() and 0xffffffffL) + (d2 shr 32)
            z[3] = d3.toInt()
            val d4 = (z[4].toLong() and 0xffffffffL) - (x[4].toLong() and 0xffffffffL) + (d3 shr 32)
            z[4] = d4.toInt()
            z[5] = ((z[5].toLong() and 0xffffffffL) - (0xffffffffL and x[5].toLong()) + (d4 shr 32)).toInt()
        }

        // adds words 6..11 of x and 12..17 of zz and stores the sum in both places
        fun addToEachOther(x: IntArray, zz: IntArray): Int {
            val s0 = (x[6].toLong() and 0xffffffffL) + (zz[12].toLong() and 0xffffffffL)
            x[6] = s0.toInt()
            zz[12] = s0.toInt()
            val s1 = (x[7].toLong() and 0xffffffffL) + (zz[13].toLong() and 0xffffffffL) + (s0 ushr 32)
            x[7] = s1.toInt()
            zz[13] = s1.toInt()
            val s2 = (x[8].toLong() and 0xffffffffL) + (zz[14].toLong() and 0xffffffffL) + (s1 ushr 32)
            x[8] = s2.toInt()
            zz[14] = s2.toInt()
            val s3 = (x[9].toLong() and 0xffffffffL) + (zz[15].toLong() and 0xffffffffL) + (s2 ushr 32)
            x[9] = s3.toInt()
            zz[15] = s3.toInt()
            val s4 = (x[10].toLong() and 0xffffffffL) + (zz[16].toLong() and 0xffffffffL) + (s3 ushr 32)
            x[10] = s4.toInt()
            zz[16] = s4.toInt()
            val s5 = (x[11].toLong() and 0xffffffffL) + (0xffffffffL and zz[17].toLong()) + (s4 ushr 32)
            x[11] = s5.toInt()
            zz[17] = s5.toInt()
            return (s5 ushr 32).toInt()
        }

        // subtracts the smaller of the upper half of xx and y from the larger
        fun diff(xx: IntArray, y: IntArray, z: IntArray): Boolean {
            var upperIsLarger = true
            for (i in 5 downTo 0) {
                val xValue = xx[6 + i] xor Int.MIN_VALUE
                val yValue = Int.MIN_VALUE xor y[i]
                if (xValue < yValue) {
                    upperIsLarger = false
                    break
                }
                if (xValue > yValue) {
                    break
                }
            }
            if (upperIsLarger) {
                subWithOffsets(6, 0, xx, y, z)
            } else {
                subWithOffsets(0, 6, y, xx, z)
            }
            return upperIsLarger
        }

        fun copyTo(x: IntArray, z: IntArray, offset: Int) {
            z[offset] = x[0]
            z[offset + 1] = x[1]
            z[offset + 2] = x[2]
            z[offset + 3] = x[3]
            z[offset + 4] = x[4]
            z[offset + 5] = x[5]
        }

        fun copy64To(offset: Int, x: LongArray, z: LongArray) {
            z[offset] = x[0]
            z[offset + 1] = x[1]
            z[offset + 2] = x[2]
        }

        /**
         * Word i is written big-endian at byte (5 - i) * 4, so word 5 comes first. Zero words are
         * skipped because the array starts zeroed. Signum 1 keeps a set top bit from reading as
         * negative.
         */
        fun toBigInteger(x: IntArray): BigInteger {
            val bytes = ByteArray(24)
            for (i in 0 until 6) {
                val value = x[i]
                if (value != 0) {
                    org.bouncycastle.util.d.o(bytes, value, (5 - i) shl 2)
                }
            }
            return BigInteger(1, bytes)
        }

        /**
         * Same layout with three 64-bit words; word i goes to byte (2 - i) * 8.
         */
        fun toBigInteger64(x: LongArray): BigInteger {
            val bytes = ByteArray(24)
            for (i in 0 until 3) {
                val value = x[i]
                if (value != 0L) {
                    org.bouncycastle.util.d.t((2 - i) shl 3, value, bytes)
                }
            }
            return BigInteger(1, bytes)
        }

        /**
         * Rejects negatives and values over 192 bits. Each toInt keeps the low 32 bits before the
         * shift. Example: 2^32 + 5 gives [5, 1, 0, 0, 0, 0].
         */
        fun fromBigInteger(value: BigInteger): IntArray {
            var remaining = value
            if (remaining.signum() < 0 || remaining.bitLength() > 192) {
                throw IllegalArgumentException()
            }
            val words = IntArray(6)
            for (i in 0 until 6) {
                words[i] = remaining.toInt()
                remaining = remaining.shiftRight(32)
            }
            return words
        }

        internal const val TYPE_POPUP = 1
        internal const val TYPE_NOTI = 0
        private const val TAG = "b"
    }

}
