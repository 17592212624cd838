/*
 * Runnable that carries an action code and two untyped arguments, cast only when it runs. Only
 * code 20 does anything: it builds an intent for the result screen from the clicked view's context
 * and the match's id and title.
 */
package shared;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elsatia.gaming.Match;
import com.elsatia.gaming.MatchResultActivity;

/**
 * Deferred action run after an interstitial. Case 20 (first = the clicked view, second = its
 * Match) opens the match's result screen.
 */
public final class CallbackAction implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;

    public CallbackAction(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 20:
                // No Context is stored; it is taken from the clicked view at the moment the action
                // runs.
                Context context = ((View) this.first).getContext();
                Match match = (Match) this.second;
                Intent intent = new Intent(context, MatchResultActivity.class);
                // These extra keys must match the ones MatchResultActivity reads; renaming one
                // here would leave that screen without the value.
                intent.putExtra("MATCH_ID", match.getId());
                intent.putExtra("MATCH_TITLE", match.getTitle());
                context.startActivity(intent);
                return;
        }
    }
}
