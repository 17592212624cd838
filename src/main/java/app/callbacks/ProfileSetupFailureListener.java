/*
 * When a Firestore task fails, profile setup carries on anyway. With a referral code it moves on
 * to checking that code, and otherwise it goes straight to saving the profile. Both paths use the
 * profile data and uid captured at construction.
 */
package app.callbacks;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.elsatia.gaming.ProfileSetupActivity;

import java.util.HashMap;

public final class ProfileSetupFailureListener implements OnFailureListener {
    public final ProfileSetupActivity activity;
    public final String referralCode;
    public final HashMap profileData;
    public final String uid;

    public ProfileSetupFailureListener(ProfileSetupActivity profileSetupActivity, String referralCode, HashMap profileData, String uid) {
        this.activity = profileSetupActivity;
        this.referralCode = referralCode;
        this.profileData = profileData;
        this.uid = uid;
    }

    @Override
    public final void onFailure(Exception e) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one skips the
        // referral check.
        if (!TextUtils.isEmpty(this.referralCode)) {
            this.activity.checkReferralCode(this.referralCode, this.profileData, this.uid);
        } else {
            this.activity.saveUserProfile(this.profileData, this.uid);
        }
    }
}
