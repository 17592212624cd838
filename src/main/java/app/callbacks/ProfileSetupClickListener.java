package app.callbacks;

/**
 * One class serves two buttons. Action 0 calls showDatePicker, and every other value calls
 * saveProfile.
 */
public final class ProfileSetupClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final com.elsatia.gaming.ProfileSetupActivity activity;

    public ProfileSetupClickListener(com.elsatia.gaming.ProfileSetupActivity profileSetupActivity, int action) {
        this.action = action;
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                com.elsatia.gaming.ProfileSetupActivity.showDatePicker(this.activity);
                return;
            default:
                com.elsatia.gaming.ProfileSetupActivity.saveProfile(this.activity);
                return;
        }
    }
}
