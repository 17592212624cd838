/*
 * Routes the result of a Firestore aggregate query to ProfileFragment. The action code given at
 * construction picks the counter to update: 0 for friends, 1 for followers, and any other value
 * for following.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.AggregateQuerySnapshot;

public final class AggregateSuccessListener implements OnSuccessListener {
    public final ProfileFragment fragment;
    public final int action;

    public AggregateSuccessListener(ProfileFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to AggregateQuerySnapshot in every branch, so this listener may only
        // be attached to aggregate query tasks.
        switch (this.action) {
            case 0:
                this.fragment.updateFriendsCount((AggregateQuerySnapshot) result);
                return;
            case 1:
                this.fragment.updateFollowersCount((AggregateQuerySnapshot) result);
                return;
            default:
                this.fragment.updateFollowingCount((AggregateQuerySnapshot) result);
                return;
        }
    }
}
