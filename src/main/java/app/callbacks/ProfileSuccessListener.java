/*
 * Routes successful task results for the user profile screen to UserProfileActivity by action
 * code, casting the untyped result to what each handler expects. Codes 2, 4, 5 and 7 expect a
 * DocumentSnapshot. Any code not listed, such as 8, expects an AggregateQuerySnapshot. Codes 0, 1,
 * 3 and 6 ignore the result. The registering task must produce the matching type, or the cast
 * throws on success.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.elsatia.gaming.UserProfileActivity;

public final class ProfileSuccessListener implements OnSuccessListener {
    public final int action;
    public final UserProfileActivity activity;

    public ProfileSuccessListener(UserProfileActivity userProfileActivity, int action) {
        this.action = action;
        this.activity = userProfileActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (action) {
            case 0:
                activity.onAcceptSuccess();
                break;
            case 1:
                activity.removeSquad();
                break;
            case 2:
                activity.loadTargetUser((DocumentSnapshot) result);
                break;
            case 3:
                // After the toast, refreshSquadStatus is called so the screen reflects the new
                // connection; code 6 does the same after a request is sent.
                Toast.makeText(activity, "✅ Mutual Connection established!", Toast.LENGTH_SHORT).show();
                activity.refreshSquadStatus();
                break;
            case 4:
                activity.showProfile((DocumentSnapshot) result);
                break;
            case 5:
                activity.onOutgoingRequestChecked((DocumentSnapshot) result);
                break;
            case 6:
                Toast.makeText(activity, "Squad Request Sent!", Toast.LENGTH_SHORT).show();
                activity.refreshSquadStatus();
                break;
            case 7:
                activity.onIncomingRequestChecked((DocumentSnapshot) result);
                break;
            // Every code not handled above, for example 8, is read as a count aggregation result.
            default:
                activity.showFriendCount((AggregateQuerySnapshot) result);
                break;
        }
    }
}
