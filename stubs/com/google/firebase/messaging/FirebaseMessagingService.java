// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: Firebase is not served by Maven Central
// (and FCM is a server). A Service: a started intent with action NEW_TOKEN (extra "token") goes to
// onNewToken, any other intent's extras are a message for onMessageReceived, for running the app under
// Robolectric.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called for each message; apps override it. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the registration token changes; apps override it. */
    public void onNewToken(String token) {
    }
}
