/*
 * Forwards a task result to TournamentDetailActivity, with the constructor's mode choosing both
 * the handler and the cast: 0 passes a DocumentSnapshot to updateEnrollmentStatus, 1 passes a
 * QuerySnapshot to showPartnerDialog, and any other mode calls onJoinSuccess without the result.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.TournamentDetailActivity;

public final class TournamentLoadSuccessListener implements OnSuccessListener {
    public final TournamentDetailActivity activity;
    public final int mode;

    public TournamentLoadSuccessListener(TournamentDetailActivity tournamentDetailActivity, int mode) {
        this.mode = mode;
        this.activity = tournamentDetailActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result of the wrong type for the mode throws ClassCastException here.
        switch (this.mode) {
            case 0:
                this.activity.updateEnrollmentStatus((DocumentSnapshot) result);
                return;
            case 1:
                this.activity.showPartnerDialog((QuerySnapshot) result);
                return;
            default:
                this.activity.onJoinSuccess();
                return;
        }
    }
}
