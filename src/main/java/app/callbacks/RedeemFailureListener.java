/*
 * Shared failure handler for both steps of a redeem. The mode only selects the toast wording;
 * either way the submit button is re-enabled so the user can try again.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.elsatia.gaming.RedeemActivity;

/**
 * Failure of a redeem step: mode 0 the balance read, any other mode the request write. Either way
 * a toast tells why and the submit button comes back for another try.
 */
public final class RedeemFailureListener implements OnFailureListener {
    public final RedeemActivity activity;
    public final int mode;

    public RedeemFailureListener(RedeemActivity redeemActivity, int mode) {
        this.mode = mode;
        this.activity = redeemActivity;
    }

    @Override
    public final void onFailure(Exception e) {
        // RedeemBalanceListener passes 1 for the withdrawal write; any nonzero mode takes the
        // default wording.
        switch (this.mode) {
            case 0:
                Toast.makeText(this.activity, "Could not check balance: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this.activity, "Request failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after either toast, so this failure path always restores the button.
        this.activity.resetSubmitButton();
    }
}
