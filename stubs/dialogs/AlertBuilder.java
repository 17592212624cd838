// Stand-in for the (renamed) AppCompat alert dialog builder: AndroidX's resources cannot be compiled by Debian's
// aapt, so the collected params build a real framework android.app.AlertDialog (which Robolectric's
// ShadowAlertDialog sees). androidx.appcompat.app.AlertDialog.Builder is the fluent form of this class.
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import alerts.AlertParams;

public class AlertBuilder {
    public final AlertParams params = new AlertParams();
    private final Context context;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertParams p = params;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (p.title != null) {
            builder.setTitle(p.title);
        }
        if (p.message != null) {
            builder.setMessage(p.message);
        }
        if (p.positiveButtonText != null) {
            builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            builder.setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        }
        if (p.items != null) {
            builder.setItems(p.items, p.itemsListener);
        }
        if (p.multiChoiceItems != null) {
            builder.setMultiChoiceItems(p.multiChoiceItems, p.checkedItems, p.multiChoiceListener);
        }
        builder.setCancelable(p.cancelable);
        return builder.create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
