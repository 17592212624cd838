/*
 * Forwards a profile-screen click to UserProfileActivity by action code: codes 0 and 1 both send a
 * squad request, and any other code accepts an incoming request.
 */
package app.callbacks;

import android.view.View;

import com.elsatia.gaming.UserProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final int action;
    public final UserProfileActivity activity;

    public ProfileClickListener(UserProfileActivity userProfileActivity, int action) {
        this.action = action;
        this.activity = userProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 and 1 make the same call, so the activity cannot tell from this listener which
        // of them fired.
        switch (action) {
            case 0:
                activity.sendSquadRequest();
                return;
            case 1:
                activity.sendSquadRequest();
                return;
            default:
                activity.acceptRequest();
                return;
        }
    }
}
