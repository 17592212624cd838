// Stand-in for Firebase Cloud Messaging's RemoteMessage: Firebase is not served by Maven Central (and FCM
// is a server). Built from the message Bundle as delivered: the notification part comes from the
// "gcm.n." / "gcm.notification." keys, the data from the other keys that are not reserved.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** The data payload: every non-reserved key with a string value. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReserved(key)) {
                    map.put(key, (String) value);
                }
            }
            data = map;
        }
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            // Any gcm.n. or gcm.notification. key makes a notification here, unlike FCM, which
            // requires the enable flag "gcm.n.e" to be "1".
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                return new Notification(notificationValue("title"), notificationValue("body"));
            }
        }
        return null;
    }

    private String notificationValue(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
