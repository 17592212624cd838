package app.callbacks;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.TournamentDetailActivity;

/**
 * The mode picks the result type: 0 expects a DocumentSnapshot and 1 a QuerySnapshot. Any other
 * mode ignores the result and reports a successful join.
 */
public final class TournamentLoadSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final TournamentDetailActivity activity;
    public final int mode;

    public TournamentLoadSuccessListener(TournamentDetailActivity tournamentDetailActivity, int i) {
        this.mode = i;
        this.activity = tournamentDetailActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                this.activity.updateEnrollmentStatus((DocumentSnapshot) obj);
                return;
            case 1:
                this.activity.showPartnerDialog((QuerySnapshot) obj);
                return;
            default:
                this.activity.onJoinSuccess();
                return;
        }
    }
}
