package app.callbacks;

import android.content.DialogInterface;

/**
 * Copies each checkbox toggle into the shared array for the confirm handler to read. The index must
 * be inside the array.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedItems;

    public MultiChoiceListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        this.checkedItems[which] = isChecked;
    }
}
