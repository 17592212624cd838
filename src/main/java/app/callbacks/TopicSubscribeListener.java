/*
 * Logs the result of a topic subscription task under the FCM tag: a debug line on success, or an
 * error line with the task's exception on failure.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TopicSubscribeListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("FCM", "Subscribed to all_users topic");
        } else {
            Log.e("FCM", "Topic subscription failed", task.getException());
        }
    }
}
