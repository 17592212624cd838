package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.elsatia.gaming.RoomVaultActivity;

/**
 * A failed room vault read (mode 0 the tournament, any other mode the room document) is logged
 * and shown in place of the countdown; the vault stays locked.
 */
public final class RoomVaultErrorListener implements OnFailureListener {
    public final RoomVaultActivity activity;
    public final int mode;

    public RoomVaultErrorListener(RoomVaultActivity roomVaultActivity, int i) {
        this.mode = i;
        this.activity = roomVaultActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        Log.e("RoomVault", this.mode == 0 ? "Match load failed" : "Room details load failed", exc);
        RoomVaultActivity.getCountdownView(this.activity).setText("Could not load room details: " + exc.getMessage());
    }
}
