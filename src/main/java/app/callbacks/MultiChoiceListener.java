package app.callbacks;

import android.content.DialogInterface;

import com.elsatia.gaming.TournamentDetailActivity;

/**
 * Copies each checkbox toggle into the shared array for the confirm handler to read. Index i must
 * be inside the array.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedItems;

    public MultiChoiceListener(boolean[] zArr) {
        this.checkedItems = zArr;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public final void onClick(DialogInterface dialogInterface, int i, boolean z) {
        int value = TournamentDetailActivity.NO_VALUE;
        this.checkedItems[i] = z;
    }
}
