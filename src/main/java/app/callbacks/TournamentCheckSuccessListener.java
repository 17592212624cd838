/*
 * Continues tournament enrollment in TournamentDetailActivity after a task succeeds, with mode
 * choosing the step and value carrying the string that step needs. Mode 0 checks a team-name
 * query, mode 1 saves a free-ticket enrollment, and other modes show the success screen.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.R;

public final class TournamentCheckSuccessListener implements OnSuccessListener {
    public final TournamentDetailActivity activity;
    public final int mode;
    public final String value;

    public TournamentCheckSuccessListener(TournamentDetailActivity tournamentDetailActivity, String value, int mode) {
        this.mode = mode;
        this.activity = tournamentDetailActivity;
        this.value = value;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                QuerySnapshot querySnapshot = (QuerySnapshot) result;
                // A non-empty result means the team name is already in use, so the UPI button is
                // re-enabled for another attempt.
                if (!querySnapshot.isEmpty()) {
                    Toast.makeText(this.activity, "❌ Team Name already taken in this match! Please choose another.", Toast.LENGTH_LONG).show();
                    this.activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                    return;
                } else {
                    // When no interstitial is loaded, showInterstitialAd runs the
                    // TournamentRunnable immediately and starts loading an ad.
                    InterstitialAdManager.showInterstitialAd(this.activity, new TournamentRunnable(this.activity, this.value, 0));
                    return;
                }
            case 1:
                this.activity.saveEnrollment("FREE_TICKET", "FREE_TICKET_USED", this.value);
                return;
            default:
                this.activity.showSubmissionSuccess(this.value);
                return;
        }
    }
}
