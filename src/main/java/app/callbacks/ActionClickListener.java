/*
 * Routes a single click to one of three screen actions chosen by the integer action code fixed at
 * construction. The activity and url passed in decide the target. Code 0 opens a full-screen image
 * viewer for the url. Code 1 shows an interstitial ad before running the tournament follow-up. Any
 * other code asks the user profile screen to unfriend the value held in url. The activity must be
 * of the type each code casts to, or the click throws ClassCastException.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatia.gaming.FullScreenImageActivity;
import com.elsatia.gaming.MatchResultActivity;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.UserProfileActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1, including a negative one, falls through to the unfriend branch.
     */
    public final int action;
    public final AppCompatActivity activity;
    /**
     * Passed through unchanged: it is the image extra for code 0, the argument to
     * TournamentRunnable for code 1, and the argument to unfriend otherwise.
     */
    public final String url;

    public ActionClickListener(AppCompatActivity activity, String url, int action) {
        this.action = action;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MatchResultActivity matchResultActivity = (MatchResultActivity) activity;
                Intent intent = new Intent(matchResultActivity, FullScreenImageActivity.class);
                intent.putExtra("IMAGE_URL", this.url);
                matchResultActivity.startActivity(intent);
                return;
            case 1:
                TournamentDetailActivity tournamentDetailActivity = (TournamentDetailActivity) activity;
                // The interstitial is shown first, and the follow-up runs through
                // TournamentRunnable with code 1.
                InterstitialAdManager.showInterstitialAd(tournamentDetailActivity, new TournamentRunnable(tournamentDetailActivity, this.url, 1));
                return;
            default:
                ((UserProfileActivity) activity).unfriend(this.url);
                return;
        }
    }
}
