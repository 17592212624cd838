// Stand-in for the (renamed) AppCompat alert parameters an AlertBuilder collects: AndroidX's resources cannot be
// compiled by Debian's aapt, so these plain fields are handed to a real framework AlertDialog.Builder on create().
package alerts;

import android.content.DialogInterface;

public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public boolean cancelable = true;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public CharSequence[] multiChoiceItems;
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
}
