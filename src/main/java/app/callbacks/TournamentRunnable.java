package app.callbacks;

import android.content.Intent;

import com.elsatia.gaming.FullScreenImageActivity;
import com.elsatia.gaming.TournamentDetailActivity;

/**
 * Deferred action on the tournament screen. Type 0 submits the proof at url, and any other value
 * opens url full screen.
 */
public final class TournamentRunnable implements Runnable {
    public final int type;
    public final TournamentDetailActivity activity;
    public final String url;

    public TournamentRunnable(TournamentDetailActivity activity, String str, int i) {
        this.type = i;
        this.activity = activity;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.submitProof(this.url);
                return;
            default:
                TournamentDetailActivity activity = this.activity;
                String str = this.url;
                int i = TournamentDetailActivity.NO_VALUE;
                Intent intent = new Intent(activity, (Class<?>) FullScreenImageActivity.class);
                // The "IMAGE_URL" key must match the one the receiving activity reads.
                intent.putExtra("IMAGE_URL", str);
                activity.startActivity(intent);
                return;
        }
    }
}
