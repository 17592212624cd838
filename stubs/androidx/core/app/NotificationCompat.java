// Stand-in for AndroidX Core's NotificationCompat: AndroidX's resources cannot be compiled by Debian's aapt. Builder
// is the fluent form of notifications.NotificationBuilder and builds a real android.app.Notification.
package androidx.core.app;

import android.content.Context;

import notifications.NotificationBuilder;

public final class NotificationCompat {
    public static final int PRIORITY_HIGH = 1;

    private NotificationCompat() {
    }

    public static class Builder extends NotificationBuilder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            notification.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            contentTitle = limitText(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            contentText = limitText(text);
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }
    }
}
