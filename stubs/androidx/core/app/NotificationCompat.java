// Stand-in for AndroidX Core's NotificationCompat: AndroidX's resources cannot be compiled by Debian's aapt. The
// Builder keeps what is set on it (the small icon on the held Notification, title, text, priority, content intent)
// and build() makes a real android.app.Notification for the channel from it.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    public static final int PRIORITY_HIGH = 1;

    private NotificationCompat() {
    }

    public static class Builder {
        /** Holds the small icon, the creation time and the flags (auto-cancel). */
        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public int mPriority;
        public PendingIntent mContentIntent;

        private final Context context;
        private final String channelId;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** Texts are kept as they are. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            // NotificationCompat instead cuts texts longer than 5120 characters.
            return text;
        }

        public Builder setSmallIcon(int icon) {
            mNotification.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mContentTitle = limitCharSequenceLength(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mContentText = limitCharSequenceLength(text);
            return this;
        }

        public Builder setPriority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            if (autoCancel) {
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
            }
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            return new Notification.Builder(context, channelId)
                    .setSmallIcon(mNotification.icon)
                    .setWhen(mNotification.when)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setPriority(mPriority)
                    .setContentIntent(mContentIntent)
                    .setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .build();
        }
    }
}
