/*
 * Posts a notification. show resolves the phrase's text with the application context and builds
 * the notification on a channel named after the package. It attaches the phrase's intent as the
 * tap action and sends an analytics log unless the event is named none. The channel is registered
 * again on each post, before the builder uses its id.
 */
package com.samsung.scpm.pdm.e2ee.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.util.UiUtil
import com.samsung.scsp.common.ContextFactory

internal class SimpleNotification {

    private fun createChannelId(context: Context): String {
        // For example, the package com.example gives the channel id com.example_e2ee.
        val channelId = "${context.packageName}_e2ee"
        var notificationChannel =
            NotificationChannel(/* id = */ channelId,
                                /* name = */ context.getString(ResourceIds.string.app_name),
                                /* importance = */ NotificationManager.IMPORTANCE_DEFAULT)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
        return channelId
    }

    private fun createBuilder(context: Context) =
        NotificationCompat.Builder(context, createChannelId(context)).apply {
            setColor(UiUtil.getColorIntValue(context))
            setPriority(3)
            setSmallIcon(ResourceIds.drawable.e2ee_ic)
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            setShowWhen(true)
            setOngoing(false)
            // Auto-cancel removes the notification when the user taps it.
            setAutoCancel(true)
        }

    fun show(notification: E2eeNotification, phrase: E2eeNotificationPhrase) {
        val context = ContextFactory.getApplicationContext()
        val title = phrase.getTitle(context)
        val content = phrase.getContent(context)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val id = notification.id
        val builder = createBuilder(context).apply {
            setContentTitle(title)
            setContentText(content)
            setTicker(content)
            setStyle(NotificationCompat.BigTextStyle().also {
                it.setBigContentTitle(title)
                it.bigText(content)
            })
            // The notification id doubles as the request code, so FLAG_UPDATE_CURRENT refreshes
            // the extras of the pending intent left by an earlier post of the same kind, and
            // FLAG_IMMUTABLE stops receivers from changing it.
            setContentIntent(PendingIntent.getActivity(context,
                                                       notification.id,
                                                       phrase.intent,
                                                       PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        }
        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(id, builder.build())
        // Entries whose event name is none are shown without logging.
        if (notification.analytics.eventName != "none") {
            AnalyticsLogger.sendNotiLog(notification.analytics)
        }
    }
}
