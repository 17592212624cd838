/*
 * Updates a squad button from a completed task, choosing by action code. Code 0 marks the request
 * as pending and confirms it with a toast. Any other code reads the returned document and shows
 * SQUAD when it exists with status ACCEPTED, otherwise REQUEST SQUAD. Alpha tells the states
 * apart: 0.8 for pending, 0.6 for squad and 1.0 for requestable.
 */
package app.callbacks;

import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

public final class SquadButtonListener implements OnSuccessListener {
    public final int action;
    public final Button button;

    public SquadButtonListener(Button button, int action) {
        this.action = action;
        this.button = button;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (action) {
            case 0:
                this.button.setText("PENDING");
                this.button.setAlpha(0.8f);
                // Left enabled while pending, so the button still accepts clicks.
                this.button.setEnabled(true);
                Toast.makeText(this.button.getContext(), "Squad Request Sent!", Toast.LENGTH_SHORT).show();
                break;
            default:
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                // A missing document, or any status other than ACCEPTED such as PENDING, resets
                // the button to the requestable state.
                if (documentSnapshot.exists() && "ACCEPTED".equals(documentSnapshot.getString("status"))) {
                    this.button.setText("SQUAD");
                    this.button.setAlpha(0.6f);
                } else {
                    this.button.setText("REQUEST SQUAD");
                    this.button.setAlpha(1.0f);
                }
                break;
        }
    }
}
