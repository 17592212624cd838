/*
 * Acts on a completed task in one of two ways, chosen by the action code. Action 0 ignores the
 * task outcome and restarts at SplashActivity in a new, cleared task. Any other action reads a
 * user document for SplashActivity, routes to the banned, home or profile-setup screen, and then
 * finishes the splash activity.
 */
package app.callbacks;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.elsatia.gaming.BannedActivity;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.ProfileSetupActivity;
import com.elsatia.gaming.SplashActivity;

public final class TaskCompleteListener implements OnCompleteListener {
    public final Object target;
    public final int action;

    public TaskCompleteListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        switch (action) {
            case 0:
                ProfileFragment profileFragment = (ProfileFragment) target;
                Intent intent = new Intent(profileFragment.getContext(), SplashActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity already in the task, so
                // Back cannot return to the fragment's screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                profileFragment.startActivity(intent);
                return;
            default:
                SplashActivity splashActivity = (SplashActivity) target;
                // A failed read, a null result or a document that doesn't exist all lead to
                // profile setup. Only an existing document whose isBanned is true leads to
                // BannedActivity, and a missing isBanned counts as not banned.
                if (task.isSuccessful() && task.getResult() != null && ((DocumentSnapshot) task.getResult()).exists()) {
                    Boolean isBanned = ((DocumentSnapshot) task.getResult()).getBoolean("isBanned");
                    if (isBanned != null && isBanned.booleanValue()) {
                        splashActivity.startActivity(new Intent(splashActivity, BannedActivity.class));
                    } else {
                        splashActivity.startActivity(new Intent(splashActivity, HomeActivity.class));
                    }
                } else {
                    splashActivity.startActivity(new Intent(splashActivity, ProfileSetupActivity.class));
                }
                splashActivity.finish();
                return;
        }
    }
}
