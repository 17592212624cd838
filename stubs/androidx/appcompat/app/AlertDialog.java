// Stand-in for AppCompat's AlertDialog: AndroidX's resources cannot be compiled by Debian's aapt, so its Builder
// collects the same params as dialogs.AlertBuilder and shows a real framework android.app.AlertDialog (which
// Robolectric's ShadowAlertDialog sees).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

import dialogs.AlertBuilder;

public final class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder extends AlertBuilder {
        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            params.items = items;
            params.itemsListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            params.multiChoiceItems = items;
            params.checkedItems = checkedItems;
            params.multiChoiceListener = listener;
            return this;
        }
    }
}
