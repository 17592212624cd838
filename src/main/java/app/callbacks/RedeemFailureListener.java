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

    public RedeemFailureListener(RedeemActivity redeemActivity, int i) {
        this.mode = i;
        this.activity = redeemActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.mode) {
            case 0:
                Toast.makeText(this.activity, "Could not check balance: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this.activity, "Request failed: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
        this.activity.resetSubmitButton();
    }
}
