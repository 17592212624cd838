/*
 * Reports failed tasks on TournamentDetailActivity with a toast whose text depends on type. Types
 * 0 to 3 also re-enable the UPI launch button, making it tappable again. Any other type covers
 * joining and closes the activity.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.R;

public final class TournamentFailureListener implements OnFailureListener {
    public final int type;
    public final TournamentDetailActivity activity;

    public TournamentFailureListener(TournamentDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.type) {
            case 0:
                Toast.makeText(this.activity, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                this.activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            case 1:
                Toast.makeText(this.activity, "Failed to use ticket: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                this.activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            case 2:
                Toast.makeText(this.activity, "Upload Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                this.activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            case 3:
                // Only submission failures use the long toast duration. The others use the short
                // one.
                Toast.makeText(this.activity, "Submission Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                this.activity.findViewById(R.id.btnLaunchUPI).setEnabled(true);
                return;
            default:
                // getMessage may return null, so it is checked before contains. A message
                // containing Already joined gets its own toast, and any other failure shows the
                // raw error text.
                if (e.getMessage() != null && e.getMessage().contains("Already joined")) {
                    Toast.makeText(this.activity, "You are already a participant!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity, "Error joining: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The activity finishes after either toast, so a join failure always leaves this
                // screen.
                this.activity.finish();
                return;
        }
    }
}
