package app.actions;

import android.view.View;

import com.elsatia.gaming.RedeemActivity;

/**
 * Submit button of the redeem screen: every click starts a redeem request from the fields.
 */
public final class RedeemClickListener implements View.OnClickListener {
    public final RedeemActivity activity;
    public final int action;

    public RedeemClickListener(RedeemActivity redeemActivity, int i) {
        this.action = i;
        this.activity = redeemActivity;
    }

    @Override
    public final void onClick(View view) {
        RedeemActivity.submitRedeemRequest(this.activity);
    }
}
