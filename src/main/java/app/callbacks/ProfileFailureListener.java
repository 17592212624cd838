/*
 * Handles failed tasks for the user profile screen, choosing by action code whether to hand the
 * exception back to the activity or just show a short toast. Code 0 and any code outside 0 to 2
 * forward the exception. Codes 1 and 2 report sync failures and drop the exception.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.elsatia.gaming.UserProfileActivity;

public final class ProfileFailureListener implements OnFailureListener {
    public final int action;
    public final UserProfileActivity activity;

    public ProfileFailureListener(UserProfileActivity userProfileActivity, int action) {
        this.action = action;
        this.activity = userProfileActivity;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (action) {
            case 0:
                activity.onAcceptFailed(e);
                break;
            case 1:
                Toast.makeText(activity, "Initial Sync Failed", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "Mutual Sync Failed", Toast.LENGTH_SHORT).show();
                break;
            // Any code other than 0, 1 or 2 is treated as a failed squad request send.
            default:
                activity.onSendRequestFailed(e);
                break;
        }
    }
}
