/*
 * Logs a failed task with a tag and message chosen by type: 0 for a tournament sync, 1 for the
 * outgoing-status check, and any other value for the incoming-status check.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class LogFailureListener implements OnFailureListener {
    public final int type;

    public LogFailureListener(int type) {
        this.type = type;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.type) {
            case 0:
                // Only this case logs just the message text. The others pass the exception, so its
                // stack trace is logged too.
                Log.e("HomeActivity", "Sync to tournament failed: " + e.getMessage());
                return;
            case 1:
                Log.e("SocialDebug", "Error checking outgoing status", e);
                return;
            default:
                Log.e("SocialDebug", "Error checking incoming status", e);
                return;
        }
    }
}
