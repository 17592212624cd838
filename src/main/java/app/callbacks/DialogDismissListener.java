/*
 * Runs one action when a dialog button is pressed, with the mode deciding both the action and the
 * type the stored target is cast to: 0 shows a rewarded ad in ChatActivity, 1 deletes the account
 * through ProfileFragment, 2 finishes RedeemActivity, and any other mode finishes
 * TournamentDetailActivity.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.elsatia.gaming.ChatActivity;
import com.elsatia.gaming.RedeemActivity;
import com.elsatia.gaming.TournamentDetailActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogDismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A target whose type does not match its mode throws ClassCastException only when clicked.
        switch (this.mode) {
            case 0:
                ((ChatActivity) this.target).showRewardedAd();
                return;
            case 1:
                ((ProfileFragment) this.target).deleteAccount();
                return;
            case 2:
                ((RedeemActivity) this.target).finish();
                return;
            default:
                ((TournamentDetailActivity) this.target).finish();
                return;
        }
    }
}
