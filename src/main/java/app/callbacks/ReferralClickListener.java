/*
 * One listener class serves the referral screen's three buttons, told apart by the action code
 * given when each is wired. Copying and sharing are static helpers on ReferralActivity.
 */
package app.callbacks;

import android.view.View;

import com.elsatia.gaming.ReferralActivity;

/**
 * Buttons of the referral screen: 0 goes back, 1 copies the code, any other value shares it.
 */
public final class ReferralClickListener implements View.OnClickListener {
    public final ReferralActivity activity;
    public final int action;

    public ReferralClickListener(ReferralActivity referralActivity, int action) {
        this.action = action;
        this.activity = referralActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched exactly; a code such as 2 or 7 falls through to default and
        // shares. A new button therefore needs its own case above the default.
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                ReferralActivity.copyReferralCode(this.activity);
                return;
            default:
                ReferralActivity.shareReferralCode(this.activity);
                return;
        }
    }
}
