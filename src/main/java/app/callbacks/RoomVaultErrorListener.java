/*
 * Failure side of the two-step room vault load. Whichever read failed, the error is logged with
 * its stack trace and its message replaces the countdown text.
 */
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

    public RoomVaultErrorListener(RoomVaultActivity roomVaultActivity, int mode) {
        this.mode = mode;
        this.activity = roomVaultActivity;
    }

    @Override
    public final void onFailure(Exception e) {
        // The mode changes only the log message; the on-screen text is the same for both reads.
        Log.e("RoomVault", this.mode == 0 ? "Match load failed" : "Room details load failed", e);
        // Only the countdown text is overwritten; nothing here retries the read or changes what
        // the screen shows otherwise.
        RoomVaultActivity.getCountdownView(this.activity).setText("Could not load room details: " + e.getMessage());
    }
}
