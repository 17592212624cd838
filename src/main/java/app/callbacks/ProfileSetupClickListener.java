/*
 * Stores a ProfileSetupActivity and an action number, and on each click calls one of that
 * activity's static methods with the stored activity.
 */
package app.callbacks;

import android.view.View;

import com.elsatia.gaming.ProfileSetupActivity;

/**
 * One class serves two buttons. Action 0 calls showDatePicker, and every other value calls
 * saveProfile.
 */
public final class ProfileSetupClickListener implements View.OnClickListener {
    /**
     * The action is fixed at construction, so every click on a given instance takes the same
     * branch.
     */
    public final int action;
    public final ProfileSetupActivity activity;

    public ProfileSetupClickListener(ProfileSetupActivity profileSetupActivity, int action) {
        this.action = action;
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ProfileSetupActivity.showDatePicker(this.activity);
                return;
            default:
                ProfileSetupActivity.saveProfile(this.activity);
                return;
        }
    }
}
