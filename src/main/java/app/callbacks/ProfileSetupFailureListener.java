package app.callbacks;

/**
 * A failure does not stop setup; the flow carries on with the next step using the same data.
 */
public final class ProfileSetupFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public final com.elsatia.gaming.ProfileSetupActivity activity;
    public final java.lang.String referralCode;
    public final java.util.HashMap profileData;
    public final java.lang.String uid;

    public ProfileSetupFailureListener(com.elsatia.gaming.ProfileSetupActivity profileSetupActivity, java.lang.String referralCode, java.util.HashMap profileData, java.lang.String uid) {
        this.activity = profileSetupActivity;
        this.referralCode = referralCode;
        this.profileData = profileData;
        this.uid = uid;
    }

    @Override
    public final void onFailure(java.lang.Exception e) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the referral
        // check and saves directly.
        if (!android.text.TextUtils.isEmpty(this.referralCode)) {
            this.activity.checkReferralCode(this.referralCode, this.profileData, this.uid);
        } else {
            this.activity.saveUserProfile(this.profileData, this.uid);
        }
    }
}
