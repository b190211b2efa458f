/*
 * Turns a marketing message held in a Bundle into a platform Notification and removes a shown
 * notification or popup again. buildNotification is the entry point. It checks the type codes and
 * required fields, resolves or creates a notification channel, sets the icons, text and styles,
 * adds action buttons and custom banner or flipper views, and only then attaches the click and
 * delete PendingIntents. Clicks on Android S and later go straight to a landing activity; on
 * earlier versions they go as broadcasts to SmpReceiver that carry the click links. Preferences
 * from OptInSettings are read under a lock on the shared instance, and clickFromPendingIntent is
 * process-wide state written during every build.
 */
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
import com.samsung.android.sdk.smp.`SmpException$IllegalStateException` as IllegalStateException
import com.samsung.android.sdk.smp.SmpReceiver
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent
import com.samsung.android.sdk.smp.common.exception.InternalException.AppIconNotfoundException
import com.samsung.android.sdk.smp.common.exception.InternalException.IllegalPushChannelException
import com.samsung.android.sdk.smp.common.exception.InternalException.ImageDecodingException
import com.samsung.android.sdk.smp.common.exception.InternalException.InvalidArgumentException
import com.samsung.android.sdk.smp.common.exception.InternalException.NotSupportedTypeException
import com.samsung.android.sdk.smp.common.exception.InternalException.WrongMarketingDataException
import com.samsung.android.sdk.smp.marketing.HolderResultConsumer
import com.samsung.android.sdk.smp.marketing.LandingIntentGenerator
import com.samsung.android.sdk.smp.marketing.LandingIntentGenerator.RunType
import org.json.JSONArray
import org.json.JSONException
import app.marketing2.OptInSettings
import service.SmpService
import util.DeviceStateUtils
import util.ErrorLogger
import util.Logger2

/**
 * An instance carries only a display kind, TYPE_NOTI or TYPE_POPUP (usually obtained through
 * fromCode), and that kind decides how clearDisplay removes something; all building logic lives in
 * the companion.
 */
class NotificationHelper(@JvmField val type: Int) {

    /**
     * Returns true when the removal was handed off. For notifications it cancels the id with
     * NotificationManager; for popups it compares the id with the one stored as the current popup
     * and, if they match, starts SmpService with an extra_clear flag.
     */
    fun clearDisplay(context: Context?, displayId: Int): Boolean {
        var result = false
        when (type) {
            TYPE_NOTI -> {
                Logger2.debug(TAG, "clear notification in the noti bar. displayId : $displayId")
                // Ids of zero or less are never cancelled, so a displayId of 0 returns false
                // without touching the notification manager.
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
                // The popup branch reads the stored current popup id under the preferences lock,
                // so a concurrent writer cannot swap it in between.
                val prefs = OptInSettings.getInstance(context)
                var currentDisplayId = -1
                synchronized(prefs) {
                    currentDisplayId = prefs.getInt(currentDisplayId, "popup_current_display_id")
                }
                // A popup that is not the current one needs no action. For example, stored id 7
                // with displayId 9 skips the service start and still returns true below.
                if (currentDisplayId == displayId) {
                    try {
                        val intent = Intent()
                        intent.putExtra("extra_clear", true)
                        intent.setClass(context!!.applicationContext, SmpService::class.java)
                        context.startForegroundService(intent)
                    } catch (e: Exception) {
                        // A failure to start the service is logged and returns false, which is the
                        // only way this branch reports failure.
                        ErrorLogger.logException(e, StringBuilder("fail to clear:$displayId. "), TAG)
                        return result
                    }
                }
                // Reached for both matching and non-matching popup ids, so the popup branch
                // returns true unless the service start threw.
                result = true
            }
        }
        return result
    }

    companion object {

        const val ZERO_CODE = 0

        /**
         * Shared, unsynchronized flag written by the last notification built. It is set to true
         * when a click broadcast is used or a landing intent resolved on the first pass, and to
         * false when the click fell back to an unverified landing intent.
         */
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
        /**
         * Validates the bundle and builds the notification in a fixed order: type checks, country
         * check, app icon, click links, channel, icons and text, styles, group, buttons, custom
         * views, build, then content and delete intents. Any missing or undecodable part throws
         * one of the declared exceptions instead of returning a partial notification.
         */
        @JvmStatic
        fun buildNotification(
            context: Context,
            bundle: Bundle,
            displayId: Int
        ): Notification {
            var isPL = false
            val fType = bundle.getInt("f_type", -1)
            val eType = bundle.getInt("e_type", -1)
            // f_type must be 1, 2 or 3 and e_type must be 1, 2, 4 or 5; a missing key defaults to
            // -1 and is rejected. For example, f_type 2 with e_type 3 throws here.
            if (fType < 1 || fType > 3 || !(eType == 1 || eType == 2 || eType == 4 || eType == 5)) {
                Logger2.error(TAG, "fail to get notification. not supported type")
                throw InvalidArgumentException()
            }

            val mid = bundle.getString("mid")
            val ticker = bundle.getString("ticker")
            // The country check throws the SDK IllegalStateException, which is caught at once and
            // turned into InvalidArgumentException, so callers only see the declared exception
            // types.
            try {
                if (!DeviceStateUtils.isSupportedCountry()) {
                    throw IllegalStateException("The current country code is not supported on this sdk. should check the sdk that you are importing.")
                }
            } catch (e: IllegalStateException) {
                Logger2.error(TAG, "fail to get notification. IllegalStateException. " + e.toString())
                throw InvalidArgumentException()
            }
            // The app icon is resolved up front even when a small_icon path is given, so a missing
            // application icon fails the build in either case.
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
            // Collects click_link0 to click_link4 in order and stops at the first missing key. If
            // click_link0 and click_link2 exist but click_link1 does not, only click_link0 is
            // kept.
            for (i in 0..4) {
                val clickBundle = bundle.getBundle("click_link" + i) ?: break
                clickLinkList.add(clickBundle)
            }
            // A message needs an id, a ticker and at least one click link; with no click_link0,
            // clickLinkList is empty and the build stops here.
            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ticker) || clickLinkList.size == 0) {
                Logger2.error(TAG, "fail to get notification. invalid data")
                throw InvalidArgumentException()
            }

            isPL = bundle.getBoolean("p_link", false)

            // Can throw IllegalPushChannelException when no channel exists and none can be created
            // for the given channel_type.
            val channelId =
                getNotificationChannelId(context, bundle.getInt("channel_type", -1))
            val builder = Notification.Builder(context, channelId)
                .setOngoing(false)
                .setTicker(ticker)

            // A small icon path is decoded from a local file and wrapped as an Icon; if it cannot
            // be decoded, the whole build fails rather than falling back to the app icon.
            if (!TextUtils.isEmpty(smallIconUrl)) {
                builder.setSmallIcon(Icon.createWithBitmap(decodeBitmap(smallIconUrl)))
            }
            else {
                builder.setSmallIcon(appIcon)
            }

            // f_type 1 sets title and text here, and e_type 2 and 4 call setBasicContent again
            // below; the second call writes the same values from the same bundle.
            if (fType == 1) {
                setBasicContent(context, builder, bundle)
            }

            when (eType) {
                2 ->  {
                    setBasicContent(context, builder, bundle)

                    val contentText = bundle.getString("content_text")
                    val bigPictureUrl = bundle.getString("big_picture")
                    // Big picture needs both content_text and a non-empty big_picture path;
                    // content_text becomes the summary shown under the expanded image.
                    if (contentText == null || TextUtils.isEmpty(bigPictureUrl)) {
                        Logger2.error(TAG, "fail to build bigpicture notification. invalid map")
                        throw InvalidArgumentException()
                    }
                    val bitmap = decodeBitmap(bigPictureUrl)

                    val style = Notification.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setSummaryText(contentText)
                    builder.setStyle(style)

                    // When present, sub_content_text replaces the collapsed text that
                    // setBasicContent set from content_text.
                    val subContentText = bundle.getString("sub_content_text")
                    if (subContentText != null) {
                        builder.setContentText(subContentText)
                    }
                }

                4 -> {
                    setBasicContent(context, builder, bundle)

                    // Big text needs content_text, which becomes the expanded body; an empty
                    // string is accepted here, only null is rejected.
                    val contentText = bundle.getString("content_text")
                    if (contentText == null) {
                        Logger2.error(TAG, "fail to build bigtext notification. invalid map")
                        throw InvalidArgumentException()
                    }
                    val style = Notification.BigTextStyle().bigText(contentText)
                    builder.setStyle(style)

                    val subContentText = bundle.getString("sub_content_text")
                    if (subContentText != null) {
                        builder.setContentText(subContentText)
                    }
                }

                else -> {}
            }

            var contentView: RemoteViews? = null

            // The group key comes from shared preferences rather than from the bundle, so every
            // notification built while it is set lands in the same group.
            val prefs = OptInSettings.getInstance(context)
            var group: String? = null
            synchronized(prefs) {
                group = prefs.getString("noti_group", null)
            }
            if (!TextUtils.isEmpty(group)) {
                builder.setGroup(group)
            }

            // Buttons are added before the custom views and before build; an exception from a
            // button's click links aborts the whole notification.
            addActionButtons(context, builder, bundle, displayId)

            // f_type 2 shows one banner image in a single-child layout; f_type 3 builds a
            // collapsed image flipper; f_type 1 keeps the standard layout.
            when (fType) {
                2 -> {
                    val bannerUrl = bundle.getString("banner")
                    if (bannerUrl == null) {
                        Logger2.error(TAG, "fail to make notification. banner path null")
                        throw InvalidArgumentException()
                    }
                    val bitmap = decodeBitmap(bannerUrl)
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
            // e_type 5 adds an expanded flipper built from the e_ prefixed keys, independent of
            // which collapsed layout f_type chose.
            if (eType == 5) {
                expandedContentView = buildFlipperViews(context, bundle, true)
            }

            if (contentView != null) {
                builder.setCustomContentView(contentView)
            }

            if (expandedContentView != null) {
                builder.setCustomBigContentView(expandedContentView)
            }
            // The intents are assigned to the built Notification's public fields after build, so
            // they are set even though the builder never saw them.
            val notification = builder.build()

            val contentIntent: PendingIntent
            // On S and later the click goes straight to the landing activity; on earlier versions
            // it is a broadcast to SmpReceiver that carries mid, p_link and each click link under
            // its original click_linkN key.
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
                clickFromPendingIntent = true
                // displayId is the request code, and FLAG_UPDATE_CURRENT overwrites the extras of
                // an existing matching broadcast for the same id.
                contentIntent =
                    PendingIntent.getBroadcast(
                        context, displayId, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
            }

            notification.contentIntent = contentIntent
            // Dismissing the notification sends a MARKETING_CLEAR broadcast for the same mid and
            // displayId.
            notification.deleteIntent = createClearPendingIntent(context, mid, displayId)

            return notification
        }

        /**
         * Returns the channel id stored for channelType, creating the default channel when none is
         * stored. It then confirms with the system that the channel exists, so a stored id whose
         * channel was deleted causes IllegalPushChannelException instead of a silent post to a
         * missing channel.
         */
        @Throws(IllegalPushChannelException::class)
        @JvmStatic
        fun getNotificationChannelId(context: Context, channelType: Int): String? {
            val prefs = OptInSettings.getInstance(context)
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
            // A stored id is not recreated: if its channel was removed from the system, this check
            // fails even though a new default could have been made.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                Logger2.error(TAG, "cannot show noti : channel is not created")
                throw IllegalPushChannelException()
            }
            return channelId
        }

        /**
         * Creates a channel named by the given string resource, with no sound, no lights and
         * vibration as requested. It then records the id under channelType so later
         * getNotificationChannelId calls find it without creating it again.
         */
        @Throws(IllegalPushChannelException::class)
        @JvmStatic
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
            // The importance argument is a fixed integer passed straight to the platform
            // constructor.
            val channel = NotificationChannel(channelId, context.resources.getString(nameResId), 4)
            channel.setSound(null, null)
            channel.enableVibration(vibrate)
            channel.enableLights(false)
            notificationManager.createNotificationChannel(channel)
            // The id is saved only after createNotificationChannel returns, so a throw during
            // creation leaves no stored id.
            OptInSettings.getInstance(context).setChannelId(channelType, channelId)
        }

        /**
         * Type 1 gets a vibrating channel and type 2 a silent marketing channel, each created on
         * every call to this method; any other type reuses the stored type 2 id or creates it.
         */
        @Throws(IllegalPushChannelException::class)
        @JvmStatic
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
                    channelId = OptInSettings.getInstance(context).getChannelId(2)
                    // The recursive call with type 2 always takes the second branch, so the
                    // recursion goes at most one level deep.
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = createDefaultChannelId(context, 2)
                    }
                }
            }
            return channelId
        }

        /**
         * Requires content_title and content_text. It also resolves a large icon bitmap, either
         * decoded from large_icon or drawn from the app icon, before checking noti_big_icon. A bad
         * large_icon path therefore fails the build even when the icon would not be shown.
         */
        @Throws(
            AppIconNotfoundException::class,
            ImageDecodingException::class,
            InvalidArgumentException::class
        )
        @JvmStatic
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
                    // A non-bitmap icon, such as an adaptive icon, is drawn onto an ARGB_8888
                    // bitmap of its intrinsic size. A drawable that reports no intrinsic size
                    // makes createBitmap throw, and that ends as AppIconNotfoundException.
                    if (drawable is BitmapDrawable) {
                        drawable.bitmap
                    } else {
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
            // A missing noti_big_icon key reads as false, so the large icon is attached only when
            // the flag is explicitly true.
            if (bundle.getBoolean("noti_big_icon")) {
                builder.setContentTitle(title).setContentText(content).setLargeIcon(largeIcon)
            } else {
                builder.setContentTitle(title).setContentText(content)
            }
        }

        /**
         * Applies display settings after build: zero timestamp, flags, color from preferences and,
         * only for notifications without a channel, priority, vibration and sound from
         * preferences. It assigns flags and overwrites any flags set earlier rather than adding to
         * them.
         */
        @JvmStatic

        fun applyNotificationSettings(context: Context?, bundle: Bundle, notification: Notification) {
            notification.`when` = 0L
            // All three conditions must hold: undeletable requested, the device allows it, and
            // channel_type 1; otherwise the other fixed flag value is used.
            if (bundle.getBoolean("undeletable", false) && DeviceStateUtils.canMakeUndeletable(context) &&
                bundle.getInt("channel_type") == 1
            ) {
                notification.flags = 2
            } else {
                notification.flags = 16
            }
            val prefs = OptInSettings.getInstance(context)
            val color = synchronized(prefs) {
                prefs.getInt(0, "noti_color")
            }
            // A stored color of 0, which is also the read default, means no color is applied.
            if (color != 0) {
                notification.color = color
            }
            // legacy settings only apply to notifications without a channel
            if (notification.channelId == null) {
                notification.priority = 2
                if (context != null) {
                    val channelPrefs = OptInSettings.getInstance(context)
                    val vibrateEnabled = synchronized(channelPrefs) {
                        channelPrefs.getBoolean("noti_vibrate_enabled")
                    }
                    if (vibrateEnabled) {
                        val pattern: LongArray? = synchronized(channelPrefs) {
                            val patternJson = channelPrefs.getString("noti_vibrate_pattern", "")
                            var parsed: LongArray? = null
                            try {
                                // The pattern is a JSON array of longs. For example,
                                // "[0,300,200,300]" yields a LongArray of 4 values; the empty
                                // default string fails to parse, so the result stays null and the
                                // default vibration flag is used instead.
                                val array = JSONArray(patternJson)
                                val values = LongArray(array.length())
                                // parsed is set before the loop, so a non-numeric element found
                                // midway leaves an array whose later entries stay zero rather than
                                // null.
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
                        // An empty or missing sound URI falls back to the default sound flag;
                        // otherwise the stored string is parsed as a URI.
                        if (TextUtils.isEmpty(soundUri)) {
                            notification.defaults = notification.defaults or 1
                        } else {
                            notification.sound = Uri.parse(soundUri)
                        }
                    }
                }
            }
        }

        /**
         * Builds the broadcast sent when the notification is dismissed, or when a click link is of
         * type ignore. It uses displayId as the request code; its action differs from the click
         * and button broadcasts, so their PendingIntents stay separate even with the same code.
         */
        @JvmStatic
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
         * Walks the click links in order: a link of type ignore turns the click into the clear
         * broadcast, and the first link the generator resolves with its first pass becomes an
         * activity PendingIntent. If none resolves, the first link is retried with the generator's
         * second argument set to false and the result is used with a warning; a null result throws
         * WrongMarketingDataException.
         */
        @Throws(InvalidArgumentException::class, WrongMarketingDataException::class)
        @JvmStatic
        fun createClickPendingIntent(
            context: Context,
            mid: String?,
            displayId: Int,
            clickLinkList: ArrayList<Bundle>,
            isButton: Boolean,
            isPL: Boolean
        ): PendingIntent {
            Logger2.info(TAG, mid, "get click pending intent. isButton:$isButton, isPLink:$isPL")
            val generator = LandingIntentGenerator(RunType.RUN_VIA_NOTIFICATION)
            var fallbackLink: HolderResultConsumer? = null
            for (bundle in clickLinkList) {
                val link = HolderResultConsumer.fromBundle(bundle)
                // The ignore check runs before resolving, so an ignore link placed after an
                // unresolvable link still wins; one placed after a resolvable link is never
                // reached.
                if ("ignore" == link.type) {
                    Logger2.info(TAG, mid, "click intent : switch to delete intent. link type:" + link.type)
                    return createClearPendingIntent(context, mid, displayId)
                }
                val intent = generator.getIntent(context, mid, link, true, isButton, isPL)
                if (intent != null) {
                    clickFromPendingIntent = true
                    return PendingIntent.getActivity(
                        context, displayId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
                // Only the first link is kept as the fallback, so with links A and B both
                // unresolved, A is retried. With an empty list the fallback passed on is null.
                if (fallbackLink == null) {
                    fallbackLink = link
                }
            }
            val intent = generator.getIntent(context, mid, fallbackLink, false, isButton, isPL)
            if (intent == null) {
                Logger2.error(TAG, mid, "fail to get click intent. nothing supported")
                throw WrongMarketingDataException("landing_page_error")
            }
            Logger2.warn(TAG, mid, "landing page may not be launchable")
            // Marks that the click is using the unverified fallback landing intent.
            clickFromPendingIntent = false
            return PendingIntent.getActivity(
                context, displayId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Adds up to three action buttons, from noti_button0 to noti_button2 and stopping at the
         * first missing one. Each button gets up to five of its own click_link entries and a
         * PendingIntent built the same way as the content click, with the button index choosing
         * the broadcast action and feedback event on older versions.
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
                val bundle = map.getBundle("noti_button" + i)
                if (bundle != null) {
                    // Button click links follow the same gap rule as the content links: collection
                    // stops at the first missing click_linkN inside the button bundle.
                    for (j in 0 until 5) {
                        val clickMap =
                            bundle.getBundle("click_link" + j) ?: break
                        clickLinkList.add(clickMap)
                    }
                }

                // On S and later each button resolves its own landing activity; a button with no
                // click links reaches createClickPendingIntent with an empty list.
                val pendingIntent = if (DeviceStateUtils.getSdkVersion(context) >= Build.VERSION_CODES.S) {
                    createClickPendingIntent(context, mid, displayId, clickLinkList, true, isPL)
                } else {
                    val clickIntent = Intent(context, SmpReceiver::class.java)
                    var feedbackEvent: FeedbackEvent = FeedbackEvent.CLICKED
                    var action: String? = null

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

                    // With at most three buttons, i is always 0, 1 or 2 here, so action and
                    // feedbackEvent are always set by one of the branches above.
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

                    // The content click and every button share displayId as the request code; only
                    // the distinct actions keep their broadcasts from replacing one another under
                    // FLAG_UPDATE_CURRENT.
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

        /**
         * Builds a flipper that cycles decoded images. The expanded flag selects the e_ or f_ keys
         * for paths, period and animation, and the child layout and image view. Every path is
         * decoded before the period is checked, so one bad path fails with ImageDecodingException
         * even when the period is valid.
         */
        @Throws(
            ImageDecodingException::class,
            InvalidArgumentException::class,
            NotSupportedTypeException::class
        )
        @JvmStatic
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
            // A missing period key reads as 0 and is rejected, as is an empty path list, both with
            // ImageDecodingException.
            if (period <= 0 || bitmaps.size <= 0) {
                Logger2.error(TAG, "fail to make notification. invalid flipper period, images")
                throw ImageDecodingException()
            }
            val animation = if (expanded) {
                bundle.getInt("e_flip_anim", 0)
            } else {
                bundle.getInt("f_flip_anim", 0)
            }
            // The animation code picks one of four flipper views in the container layout; 0, a
            // missing key or any unknown value picks the last one.
            val flipperId = when (animation) {
                1 -> 2131231463
                2 -> 2131231464
                3 -> 2131231465
                else -> 2131231462
            }
            val views = RemoteViews(context.packageName, 2131427425)
            views.setViewVisibility(flipperId, 0)
            // setInt calls the flipper's setFlipInterval by name, passing the period as the
            // interval value.
            views.setInt(flipperId, "setFlipInterval", period)
            val iterator = bitmaps.iterator()
            while (iterator.hasNext()) {
                val packageName = context.packageName
                // The layout is looked up for each image, so the contents type check runs once per
                // image; with type3 the expanded path throws on the first image.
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

        /**
         * Maps the device contents type to a banner layout: type3 is unsupported and throws, type2
         * gets its own layout, and any other value, including null, gets the default.
         */
        @Throws(NotSupportedTypeException::class)
        @JvmStatic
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
        @JvmStatic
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
         * Maps the marketing type code "1" to a notification helper and "2" to a popup helper; any
         * other value, or null, gives null.
         */
        @JvmStatic
        fun fromCode(type: String?): NotificationHelper? {
            if ("1" == type) {
                return NotificationHelper(TYPE_NOTI)
            }
            if ("2" == type) {
                return NotificationHelper(TYPE_POPUP)
            }
            return null
        }

        /**
         * Writes every key and value of the bundle as one debug line, for example
         * "[mid:5,f_type:1,]"; a null bundle logs nothing.
         */
        @JvmStatic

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

        /**
         * Treats null and a zero-length array alike as empty.
         */
        @JvmStatic

        fun isEmptyArray(array: JSONArray?): Boolean {
            return array == null || array.length() == 0
        }

        // joins the elements of both arrays into one array
        @JvmStatic
        fun mergeJsonArrays(array: JSONArray?, other: JSONArray?): JSONArray? {
            // Works on the serialized text: it strips each array's outer brackets and joins the
            // contents with a comma. For example, [1,2] and [3] give [1,2,3]. A null or empty
            // first array returns the second unchanged, an empty second array returns the first,
            // and a parse failure returns null.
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
         * TYPE_POPUP and TYPE_NOTI are the values fromCode passes to the constructor and that
         * clearDisplay switches on.
         */
        internal const val TYPE_POPUP = 1
        internal const val TYPE_NOTI = 0
        private const val TAG = "b"
    }

}
