/*
 * Runs once at process start to prepare app-wide services before any activity opens. It registers
 * the high-importance notification channel that pushed messages post to, subscribes this install
 * to the all_users messaging topic and starts the mobile ads SDK. The topic subscription and the
 * ads start are asynchronous and report only through their listener objects.
 */
package com.elsatia.gaming;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import app.callbacks.TopicSubscribeListener;
import app.callbacks.AdMobInitListener;

public class ElsaTiaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Create notification channel
        NotificationChannel channel = new NotificationChannel(
                "elsatia_notifications",
                "Example Team Announcements",
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Example Team match alerts and notifications");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // With no NotificationManager no channel is made here, though the messaging service also
        // creates it before posting.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        // Subscribe to the topic for all users
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
                .addOnCompleteListener(new TopicSubscribeListener());

        // Initialize AdMob
        MobileAds.initialize(this, new AdMobInitListener());
    }
}
