package app.callbacks;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.elsatia.gaming.BannedActivity;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.ProfileSetupActivity;
import com.elsatia.gaming.SplashActivity;

/**
 * Completion callback shared by the profile fragment (action 0) and the splash screen (any other
 * action). target must match that type or the cast throws.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final Object target;
    public final int action;

    public TaskCompleteListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                ProfileFragment profileFragment = (ProfileFragment) target;
                profileFragment.getClass();
                // This runs whether or not the task succeeded.
                Intent intent = new Intent(profileFragment.getContext(), SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.setFlags(268468224);
                profileFragment.startActivity(intent);
                return;
            default:
                SplashActivity splashActivity = (SplashActivity) target;
                int defaultStatus = SplashActivity.defaultStatus;
                splashActivity.getClass();
                // A failed read, a null result and a missing user document all send the user to
                // profile setup.
                if (task.isSuccessful() && task.getResult() != null && ((DocumentSnapshot) task.getResult()).exists()) {
                    Boolean isBanned = ((DocumentSnapshot) task.getResult()).getBoolean("isBanned");
                    // A missing isBanned field counts as not banned.
                    if (isBanned != null && isBanned.booleanValue()) {
                        splashActivity.startActivity(new Intent(splashActivity, BannedActivity.class));
                    } else {
                        splashActivity.startActivity(new Intent(splashActivity, HomeActivity.class));
                    }
                } else {
                    splashActivity.startActivity(new Intent(splashActivity, ProfileSetupActivity.class));
                }
                // Splash finishes in every branch, so back never returns to it.
                splashActivity.finish();
                return;
        }
    }
}
