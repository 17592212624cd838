/*
 * Forwards a dialog button tap to the activity's onTeamSelectionConfirmed, passing the check-state
 * array, position and two lists captured when the listener was built.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.elsatia.gaming.TournamentDetailActivity;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final TournamentDetailActivity activity;
    public final boolean[] checkedItems;
    public final ArrayList items;
    public final ArrayList values;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored. checkedItems is read when the tap happens, so toggles
        // made to that array before then are included.
        this.activity.onTeamSelectionConfirmed(this.checkedItems, this.position, this.items, this.values);
    }

    public DialogClickListener(TournamentDetailActivity activity, boolean[] checkedItems, int position, ArrayList items, ArrayList values) {
        this.activity = activity;
        this.checkedItems = checkedItems;
        this.position = position;
        this.items = items;
        this.values = values;
    }
}
