// Stand-in for Firebase Cloud Messaging's service (a service that is not rebuilt): whoever
// delivers a push calls onMessageReceived, and onNewToken when a token is issued.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
