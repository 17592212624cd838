package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.R;

/**
 * One failure handler for several tournament tasks, chosen by type. Types 0 to 3 show a toast and
 * re-enable btnLaunchUPI so the user can retry. Any other value closes the activity.
 */
public final class TournamentFailureListener implements OnFailureListener {
    public final int type;
    public final TournamentDetailActivity activity;

    public TournamentFailureListener(TournamentDetailActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.type) {
            case 0:
                int i0 = TournamentDetailActivity.NO_VALUE;
                Toast.makeText(this.activity, "Error: " + exc.getMessage(), 0).show();
                this.activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            case 1:
                int i1 = TournamentDetailActivity.NO_VALUE;
                Toast.makeText(this.activity, "Failed to use ticket: " + exc.getMessage(), 0).show();
                this.activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            case 2:
                TournamentDetailActivity activity = this.activity;
                int i = TournamentDetailActivity.NO_VALUE;
                Toast.makeText(activity, "Upload Failed: " + exc.getMessage(), 0).show();
                activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            case 3:
                TournamentDetailActivity activity2 = this.activity;
                int i2 = TournamentDetailActivity.NO_VALUE;
                // Only submission failures use the long toast duration (1). The others use 0, the
                // short one.
                Toast.makeText(activity2, "Submission Failed: " + exc.getMessage(), 1).show();
                activity2.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            default:
                int i3 = TournamentDetailActivity.NO_VALUE;
                // getMessage is checked for null first. An "Already joined" message gets a
                // friendly text instead of the raw error.
                if (exc.getMessage() != null && exc.getMessage().contains("Already joined")) {
                    Toast.makeText(this.activity, "You are already a participant!", 0).show();
                } else {
                    Toast.makeText(this.activity, "Error joining: " + exc.getMessage(), 0).show();
                }
                // The activity closes after any join error, including the already-joined case.
                this.activity.finish();
                return;
        }
    }
}
