package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.UserProfileActivity;

/**
 * Failure handler that only logs. Type 0 logs the message under the HomeActivity tag without a
 * stack trace. Other types log the full exception under SocialDebug.
 */
public final class LogFailureListener implements OnFailureListener {
    public final int type;

    public LogFailureListener(int i) {
        this.type = i;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.type) {
            case 0:
                int i = HomeActivity.DEFAULT_FLAG;
                Log.e("HomeActivity", "Sync to tournament failed: " + exc.getMessage());
                return;
            case 1:
                int i2 = UserProfileActivity.NO_FLAGS;
                Log.e("SocialDebug", "Error checking outgoing status", exc);
                return;
            default:
                int i3 = UserProfileActivity.NO_FLAGS;
                Log.e("SocialDebug", "Error checking incoming status", exc);
                return;
        }
    }
}
