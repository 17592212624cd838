package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.TournamentDetailActivity;

/**
 * One click handler for several buttons on the tournament screen, selected by type. Values above 5
 * fall through to the join action.
 */
public final class TournamentClickListener implements View.OnClickListener {
    public final int type;
    public final TournamentDetailActivity activity;

    public TournamentClickListener(TournamentDetailActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.openParticipants();
                return;
            case 1:
                TournamentDetailActivity activity = this.activity;
                int i = TournamentDetailActivity.NO_VALUE;
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("UPI ID", "payee.demo@exampleupi"));
                Toast.makeText(activity, "UPI ID copied to clipboard!", 0).show();
                return;
            case 2:
                int i2 = TournamentDetailActivity.NO_VALUE;
                // The friends list is loaded only for a signed-in user. Otherwise the click does
                // nothing.
                String uid = FirebaseAuth.getInstance().getUid();
                if (uid != null) {
                    FirebaseFirestore.getInstance().collection("users").document(uid).collection("friends").get()
                            .addOnSuccessListener(new TournamentLoadSuccessListener(this.activity, 1));
                }
                return;
            case 3:
                this.activity.showAdsSpin();
                return;
            case 4:
                this.activity.onLaunchUpiClicked();
                return;
            case 5:
                this.activity.openImagePicker();
                return;
            default:
                this.activity.handleJoinClick();
                return;
        }
    }
}
