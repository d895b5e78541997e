/*
 * Handles incoming FCM messages and token refreshes. The data payload's push_type and push_code go
 * to PushUtils for decoding. A notification payload, if present, is then shown through PushUtils
 * with the app name as channel id.
 */
package com.dravanex.oversea.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.oversea.R
import com.dravanex.oversea.util.FireBaseHelper
import com.dravanex.oversea.util.NewGoogleFit
import com.dravanex.oversea.util.PushUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        QNLoggerUtils.d(TAG, "收到推送的内容为: ${remoteMessage.data}")
        val data = remoteMessage.data
        val pushType = data["push_type"]
        // Messages without a push_type are dropped entirely, even when they carry a notification.
        if (pushType.isNullOrEmpty()) {
            return
        }

        PushUtils.decoderPushData(this, pushType, data["push_code"])
        // ble_debug messages are only decoded and are never shown as a notification.
        if (pushType == "ble_debug") {
            return
        }

        val notification = remoteMessage.notification ?: return
        QNLoggerUtils.d(TAG, "通知标题为: ${notification.title}  通知内容为:  ${notification.body}")
        val title = notification.title
        val content = notification.body
        val channelId = getString(R.string.app_name)
        PushUtils.sendNotification(this, channelId, title, content)
    }

    override fun onNewToken(token: String) {
        // The new token is registered only when Google services are reported available.
        if (NewGoogleFit.hasGoogleService(this)) {
            FireBaseHelper.registerFcmToken(token)
        }
    }
}
