/*
 * Runs one deferred action on TournamentDetailActivity with a stored URL: type 0 submits it as
 * proof, and any other type opens it in FullScreenImageActivity.
 */
package app.callbacks;

import android.content.Intent;

import com.elsatia.gaming.FullScreenImageActivity;
import com.elsatia.gaming.TournamentDetailActivity;

public final class TournamentRunnable implements Runnable {
    public final int type;
    public final TournamentDetailActivity activity;
    public final String url;

    public TournamentRunnable(TournamentDetailActivity activity, String url, int type) {
        this.type = type;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.submitProof(this.url);
                return;
            default:
                // The activity serves both as the Intent's context and as the starter, so it must
                // still be alive when this runs.
                Intent intent = new Intent(this.activity, FullScreenImageActivity.class);
                intent.putExtra("IMAGE_URL", this.url);
                this.activity.startActivity(intent);
                return;
        }
    }
}
