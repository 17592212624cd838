/*
 * Forwards a task result to static ProfileFragment helpers together with the stored user ID.
 * Action 0 follows a Storage download-URL request and passes the result as a Uri to
 * saveProfilePicUrl. Any other action ignores the result and calls onProfilePicUpdated.
 */
package app.callbacks;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UrlSuccessListener implements OnSuccessListener {
    public final ProfileFragment fragment;
    public final String userId;
    public final int action;

    public UrlSuccessListener(ProfileFragment profileFragment, String userId, int action) {
        this.action = action;
        this.fragment = profileFragment;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.action) {
            case 0:
                ProfileFragment.saveProfilePicUrl(this.fragment, this.userId, (Uri) result);
                return;
            default:
                ProfileFragment.onProfilePicUpdated(this.fragment, this.userId);
                return;
        }
    }
}
