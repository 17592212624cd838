package app.callbacks;

/**
 * Action 0 expects a DocumentSnapshot. Any other action ignores the result, shows a short toast,
 * and moves on to HomeActivity.
 */
public final class ProfileSetupSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final int action;
    public final com.elsatia.gaming.ProfileSetupActivity activity;

    public ProfileSetupSuccessListener(com.elsatia.gaming.ProfileSetupActivity profileSetupActivity, int action) {
        this.action = action;
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        int action = this.action;
        com.elsatia.gaming.ProfileSetupActivity profileSetupActivity = this.activity;
        switch (action) {
            case 0:
                com.google.firebase.firestore.DocumentSnapshot documentSnapshot = (com.google.firebase.firestore.DocumentSnapshot) result;
                // An existing profile skips setup and goes straight home. A missing one leaves the
                // user on the setup screen.
                if (documentSnapshot.exists()) {
                    profileSetupActivity.startActivity(new android.content.Intent(profileSetupActivity, com.elsatia.gaming.HomeActivity.class));
                    profileSetupActivity.finish();
                    return;
                }
                return;
            default:
                // A duration of 0 equals Toast.LENGTH_SHORT.
                android.widget.Toast.makeText(profileSetupActivity, "Profile Saved!", 0).show();
                profileSetupActivity.startActivity(new android.content.Intent(profileSetupActivity, com.elsatia.gaming.HomeActivity.class));
                profileSetupActivity.finish();
                return;
        }
    }
}
