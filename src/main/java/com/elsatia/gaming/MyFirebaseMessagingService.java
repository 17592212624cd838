/*
 * Receives push messages and token refreshes for the signed-in user. One message can show up to
 * two notifications, one from its notification payload and one from its data payload when that has
 * a title and a body or message value. Every notification goes to the shared channel under the
 * same id, and a tap opens HomeActivity. A refreshed token is written to the user's profile
 * document.
 */
package com.elsatia.gaming;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.callbacks.DrawableIds;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(),
                           remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData().size() > 0) {
            String title = remoteMessage.getData().get("title");
            String body = remoteMessage.getData().get("body");
            // Data messages may carry their text under body or message; body wins when both are
            // present.
            if (body == null) body = remoteMessage.getData().get("message");
            if (title != null && body != null) {
                showNotification(title, body);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        String uid = FirebaseAuth.getInstance().getUid();
        // With no signed-in user the new token is not written anywhere here.
        if (uid != null) {
            FirebaseFirestore.getInstance()
                    .collection("users").document(uid).update("fcmToken", token);
        }
    }

    public final void showNotification(String title, String body) {
        String channelId = "elsatia_notifications";
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and FLAG_ONE_SHOT
        // lets this one be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        // The builder's fields are set directly, and limitCharSequenceLength caps overly long
        // title and body text.
        builder.mNotification.icon = DrawableIds.elsatia_logo;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
        builder.setAutoCancel(true);
        builder.mPriority = NotificationCompat.PRIORITY_HIGH;
        builder.mContentIntent = pendingIntent;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id must match the one created in ElsaTiaApplication. Recreating an existing
        // channel does not change its importance.
        NotificationChannel channel = new NotificationChannel(channelId,
                "Example Team Announcements", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);

        // Notification id 0 is reused, so each new notification replaces the one still showing,
        // including the second of a pair from a single message.
        notificationManager.notify(0, builder.build());
    }
}
