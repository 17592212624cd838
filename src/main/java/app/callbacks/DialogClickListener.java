package app.callbacks;

import android.content.DialogInterface;

import com.elsatia.gaming.TournamentDetailActivity;

import java.util.ArrayList;

/**
 * Confirm button of the team-selection dialog. checkedItems is read at click time, so every toggle
 * made before confirming is included.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final TournamentDetailActivity activity;
    public final boolean[] checkedItems;
    public final ArrayList items;
    public final ArrayList values;
    public final int position;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onTeamSelectionConfirmed(this.checkedItems, this.position, this.items, this.values);
    }

    public DialogClickListener(TournamentDetailActivity activity, boolean[] zArr, int i, ArrayList arrayList, ArrayList arrayList2) {
        this.activity = activity;
        this.checkedItems = zArr;
        this.position = i;
        this.items = arrayList;
        this.values = arrayList2;
    }
}
