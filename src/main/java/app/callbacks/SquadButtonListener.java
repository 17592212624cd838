package app.callbacks;

import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Updates a squad button when a Firestore task succeeds.
 */
public final class SquadButtonListener implements OnSuccessListener {
    public final int action;
    public final Button button;

    public SquadButtonListener(Button button, int i) {
        this.action = i;
        this.button = button;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (action) {
            case 0:
                // After a request is sent the button shows PENDING at reduced alpha but stays
                // enabled.
                Button button = this.button;
                button.setText("PENDING");
                button.setAlpha(0.8f);
                button.setEnabled(true);
                Toast.makeText(button.getContext(), "Squad Request Sent!", Toast.LENGTH_SHORT).show();
                break;
            default:
                // Only an existing document with status "ACCEPTED" shows SQUAD. A missing document
                // or any other status reverts to REQUEST SQUAD at full alpha.
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
                Button button2 = this.button;
                if (documentSnapshot.exists() && "ACCEPTED".equals(documentSnapshot.getString("status"))) {
                    button2.setText("SQUAD");
                    button2.setAlpha(0.6f);
                } else {
                    button2.setText("REQUEST SQUAD");
                    button2.setAlpha(1.0f);
                }
                break;
        }
    }
}
