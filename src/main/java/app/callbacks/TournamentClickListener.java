/*
 * Routes a click on TournamentDetailActivity to one of seven actions chosen by the type given when
 * the listener was built. Most of these forward to an activity method.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.TournamentDetailActivity;

public final class TournamentClickListener implements View.OnClickListener {
    public final int type;
    public final TournamentDetailActivity activity;

    public TournamentClickListener(TournamentDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.openParticipants();
                return;
            case 1:
                ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("UPI ID", "payee.demo@exampleupi"));
                Toast.makeText(this.activity, "UPI ID copied to clipboard!", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                String uid = FirebaseAuth.getInstance().getUid();
                // When signed out, the click does nothing. Otherwise the user's friends
                // subcollection is read and the result is handed to TournamentLoadSuccessListener
                // type 1.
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
                // Any type other than 0 to 5 lands here, so an unexpected type acts as a join
                // click.
                this.activity.handleJoinClick();
                return;
        }
    }
}
