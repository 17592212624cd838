/*
 * Turns a match card click into navigation chosen by the type code that MatchAdapter sets. Code 0
 * shows an interstitial ad and passes a CallbackAction holding code 20, the clicked view and the
 * match to run afterwards. Code 1 opens the room vault for the match id. Code 2 and every other
 * code open the tournament detail screen with id, title, fee and team size. Every branch starts
 * from the clicked view's context.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elsatia.gaming.Match;
import com.elsatia.gaming.RoomVaultActivity;
import com.elsatia.gaming.TournamentDetailActivity;

import shared.CallbackAction;

public final class MatchClickListener implements View.OnClickListener {
    public final int type;
    public final Match match;

    public MatchClickListener(Match match, int type) {
        this.type = type;
        this.match = match;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // The cast requires the view's context to be the Activity itself; a wrapped
                // context throws ClassCastException.
                InterstitialAdManager.showInterstitialAd((Activity) view.getContext(), new CallbackAction(20, view, match));
                break;
            case 1:
                Intent roomIntent = new Intent(view.getContext(), RoomVaultActivity.class);
                roomIntent.putExtra("MATCH_ID", match.getId());
                view.getContext().startActivity(roomIntent);
                break;
            // Builds the same extras as the default branch. MatchAdapter uses 2 for players who
            // have already entered and 3 for paid entry.
            case 2:
                Intent enteredIntent = new Intent(view.getContext(), TournamentDetailActivity.class);
                enteredIntent.putExtra("MATCH_ID", match.getId());
                enteredIntent.putExtra("MATCH_TITLE", match.getTitle());
                enteredIntent.putExtra("ENTRY_FEE", match.getEntryFee());
                enteredIntent.putExtra("TEAM_SIZE", match.getTeamSize());
                view.getContext().startActivity(enteredIntent);
                break;
            default:
                Intent detailIntent = new Intent(view.getContext(), TournamentDetailActivity.class);
                detailIntent.putExtra("MATCH_ID", match.getId());
                detailIntent.putExtra("MATCH_TITLE", match.getTitle());
                detailIntent.putExtra("ENTRY_FEE", match.getEntryFee());
                detailIntent.putExtra("TEAM_SIZE", match.getTeamSize());
                view.getContext().startActivity(detailIntent);
                break;
        }
    }
}
