/*
 * Routes each click on the redeem screen's submit button to RedeemActivity's static submit
 * routine, passing along the activity it holds.
 */
package app.actions;

import android.view.View;

import com.elsatia.gaming.RedeemActivity;

/**
 * Submit button of the redeem screen: every click starts a redeem request from the fields.
 */
public final class RedeemClickListener implements View.OnClickListener {
    public final RedeemActivity activity;
    public final int action;

    public RedeemClickListener(RedeemActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; the activity alone supplies the values for the request.
        RedeemActivity.submitRedeemRequest(this.activity);
    }
}
