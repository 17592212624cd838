/*
 * Success side of the room vault load. Mode 0 handles the tournament read and, when that document
 * exists, calls fetchRoomDetails. The room document's result, received under any nonzero mode, is
 * passed to showRoomDetails.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.elsatia.gaming.RoomVaultActivity;

/**
 * Room vault loads in two steps. Mode 0 gets the tournament document: when the match exists the
 * private room document is fetched next. Any other mode gets that room document and shows it.
 */
public final class RoomVaultStatusListener implements OnSuccessListener {
    public final RoomVaultActivity activity;
    public final int mode;

    public RoomVaultStatusListener(RoomVaultActivity roomVaultActivity, int mode) {
        this.mode = mode;
        this.activity = roomVaultActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
        switch (this.mode) {
            case 0:
                // A missing tournament ends the chain here, so the room document is never
                // requested for it.
                if (documentSnapshot.exists()) {
                    this.activity.fetchRoomDetails();
                } else {
                    RoomVaultActivity.getCountdownView(this.activity).setText("Match not found.");
                }
                return;
            default:
                // The snapshot is passed on without an exists check, so showRoomDetails is also
                // the one to handle a room document that is absent.
                RoomVaultActivity.showRoomDetails(this.activity, documentSnapshot);
                return;
        }
    }
}
