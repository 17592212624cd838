/*
 * Handles a successful profile-setup task in one of two ways, chosen by the action number. Action
 * 0 expects a DocumentSnapshot and moves to HomeActivity only when that document exists. Any other
 * value confirms the save with a toast and then moves to HomeActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.ProfileSetupActivity;

public final class ProfileSetupSuccessListener implements OnSuccessListener {
    public final int action;
    public final ProfileSetupActivity activity;

    public ProfileSetupSuccessListener(ProfileSetupActivity profileSetupActivity, int action) {
        this.action = action;
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (action) {
            case 0:
                // The cast holds only when action 0 is attached to a document read. Any other
                // result type throws ClassCastException.
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                if (documentSnapshot.exists()) {
                    this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
                    // Finishing removes the setup screen, so Back from Home does not return to it.
                    this.activity.finish();
                    return;
                }
                // If the document does not exist, the user stays on the setup screen.
                return;
            default:
                Toast.makeText(this.activity, "Profile Saved!", Toast.LENGTH_SHORT).show();
                this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
                this.activity.finish();
                return;
        }
    }
}
