// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: Firebase is not served by Maven Central (and
// FCM is a server). The registration token is made once per install and kept in the app's
// SharedPreferences, as are the subscribed topics, for running the app under Robolectric.
// Test hook: FirebaseMessaging.failNextWith(Exception e) - the next getToken fails with e (no network).
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static Exception nextFailure;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = getSubscribedTopics();
        // Any topic string is stored as given, unlike FCM, which rejects names outside letters,
        // digits and -_.~% or longer than 900 characters.
        topics.add(topic);
        prefs().edit().putStringSet(KEY_TOPICS, topics).apply();
        return Tasks.forResult(null);
    }

    /** The registration token, made on first use and kept for the install. */
    public Task<String> getToken() {
        Exception failure = nextFailure;
        nextFailure = null;
        if (failure != null) return Tasks.forException(failure);
        SharedPreferences prefs = prefs();
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "token-" + UUID.randomUUID();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        // The task is already complete, unlike FCM, where the token arrives later after contacting
        // the server.
        return Tasks.forResult(token);
    }

    /** Test hook: the next getToken fails with e. */
    public static void failNextWith(Exception e) {
        nextFailure = e;
    }

    /** Test hook: the topics subscribed so far on this install. */
    public Set<String> getSubscribedTopics() {
        return new HashSet<>(prefs().getStringSet(KEY_TOPICS, new HashSet<>()));
    }

    private static SharedPreferences prefs() {
        Context app = ActivityThread.currentApplication();
        if (app == null) {
            throw new IllegalStateException("FirebaseMessaging used before the application exists");
        }
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
