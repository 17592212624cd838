/*
 * Success counterpart of ErrorToastListener. The action code decides how target and the raw result
 * are cast and where the result goes. Codes other than 3, 5 and 6 are ignored.
 */
package app.callbacks;

import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.RedeemHistoryActivity;
import com.elsatia.gaming.ReferralActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Success callback shared by several screens; the case picks the target and the result type:
 * 3 keeps HomeFragment's users document in HomeActivity.currentUserData, 5 lists the redeem
 * history, 6 shows the referral code.
 */
public final class LoadSuccessListener implements OnSuccessListener {
    /**
     * Not read for action 3, which writes a static field; it must be a RedeemHistoryActivity for 5
     * and a ReferralActivity for 6.
     */
    public final Object target;
    public final int action;

    public LoadSuccessListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.action) {
            case 3:
                // Stored in a static so other screens can read the latest users document;
                // AppTestBase sets it back to null before each test.
                HomeActivity.currentUserData = (DocumentSnapshot) result;
                return;
            case 5:
                RedeemHistoryActivity.showRedeemHistory((RedeemHistoryActivity) this.target, (QuerySnapshot) result);
                return;
            case 6:
                ReferralActivity.showReferralCode((ReferralActivity) this.target, (DocumentSnapshot) result);
                return;
        }
    }
}
