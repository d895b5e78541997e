/*
 * Handles push messages and their notifications: init makes a channel named after the app,
 * decoderPushData switches the BLE log or stores the last push, sendNotification makes sure its
 * channel exists and posts a notification that starts the launcher, and resumePush clears the
 * notifications when the app is back.
 */
package com.dravanex.oversea.util

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.oversea.R
import com.dravanex.oversea.repository.StorageRepositoryImpl

/** Push messages: their data, the notification channel and the notification that opens the app. */
object PushUtils {
    private const val LAUNCHER = "com.dravanex.oversea.launcher.LauncherActivity"
    private const val FROM_NOTIFY = 3

    fun init(application: Application) {
        createChannel(application, application.getString(R.string.app_name))
    }

    /** Back in the app: the notifications it sent are cleared. */
    fun resumePush(activity: Activity) {
        NotificationManagerCompat.from(activity).cancelAll()
    }

    /** ble_debug turns the BLE log on (code "1") or off; the other types are kept for the page. */
    fun decoderPushData(context: Context, pushType: String, pushCode: String?) {
        QNLoggerUtils.d("PushUtils", "push $pushType $pushCode")
        if (pushType == "ble_debug") {
            QNLoggerUtils.setShowLog(pushCode == "1")
        } else {
            // Only the latest push is kept, as type and code joined by a colon; a null code leaves
            // the part after the colon empty.
            StorageRepositoryImpl.saveValue("last_push", "$pushType:${pushCode.orEmpty()}")
        }
    }

    fun sendNotification(context: Context, channelId: String, title: String?, content: String?) {
        createChannel(context, channelId)
        val intent = Intent().setClassName(context.packageName, LAUNCHER)
            .putExtra("extra_from_type", FROM_NOTIFY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the newest.
        val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(title).setContentText(content).setAutoCancel(true).setContentIntent(pending).build()
        // The id is the millisecond clock cut to an Int, so each notification gets its own slot
        // instead of replacing the last.
        NotificationManagerCompat.from(context).notify(System.currentTimeMillis().toInt(), notification)
    }

    fun createChannel(context: Context, channelId: String) {
        // Channels exist from Android O on; on those versions, a channel with an existing id is
        // updated, not duplicated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)!!
                .createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
