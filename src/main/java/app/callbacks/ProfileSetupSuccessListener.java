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
        switch (action) {
            case 0:
                com.google.firebase.firestore.DocumentSnapshot documentSnapshot = (com.google.firebase.firestore.DocumentSnapshot) result;
                // An existing profile skips setup and goes straight home. A missing one leaves the
                // user on the setup screen.
                if (documentSnapshot.exists()) {
                    this.activity.startActivity(new android.content.Intent(this.activity, com.elsatia.gaming.HomeActivity.class));
                    this.activity.finish();
                    return;
                }
                return;
            default:
                android.widget.Toast.makeText(this.activity, "Profile Saved!", android.widget.Toast.LENGTH_SHORT).show();
                this.activity.startActivity(new android.content.Intent(this.activity, com.elsatia.gaming.HomeActivity.class));
                this.activity.finish();
                return;
        }
    }
}
