// Stand-in for AppCompat's AlertDialog: AndroidX's resources cannot be compiled by Debian's aapt, so its Builder
// collects the params (AlertController.AlertParams) and shows a real framework android.app.AlertDialog (which
// Robolectric's ShadowAlertDialog sees).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder {
        public final AlertController.AlertParams P = new AlertController.AlertParams();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            P.mItems = items;
            P.mIsMultiChoice = true;
            P.mCheckedItems = checkedItems;
            P.mOnCheckboxClickListener = listener;
            return this;
        }

        /**
         * Returns the framework dialog; AppCompat's Builder returns an AppCompat AlertDialog.
         */
        public android.app.AlertDialog create() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            if (P.mTitle != null) {
                builder.setTitle(P.mTitle);
            }
            if (P.mMessage != null) {
                builder.setMessage(P.mMessage);
            }
            if (P.mPositiveButtonText != null) {
                builder.setPositiveButton(P.mPositiveButtonText, P.mPositiveButtonListener);
            }
            if (P.mNegativeButtonText != null) {
                builder.setNegativeButton(P.mNegativeButtonText, P.mNegativeButtonListener);
            }
            if (P.mItems != null) {
                if (P.mIsMultiChoice) {
                    builder.setMultiChoiceItems(P.mItems, P.mCheckedItems, P.mOnCheckboxClickListener);
                } else {
                    builder.setItems(P.mItems, P.mOnClickListener);
                }
            }
            builder.setCancelable(P.mCancelable);
            return builder.create();
        }

        public android.app.AlertDialog show() {
            android.app.AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
