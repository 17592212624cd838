/*
 * Rewarded-ad listener keyed by an action code. Only code 19 acts: it casts the target to
 * AdsSpinActivity and starts its wheel from the reward callback, so the spin is tied to the earned
 * reward rather than to the ad closing.
 */
package handlers;

import com.elsatia.gaming.AdsSpinActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Reward callback of a shown rewarded ad. Case 19: the earned reward spins AdsSpinActivity's wheel;
 * the ad is counted when the spin ends.
 */
public final class ActivityResultHandler implements OnUserEarnedRewardListener {
    public final Object target;
    public final int action;

    public ActivityResultHandler(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // The RewardItem's type and amount are not read; any other code leaves the reward with no
        // effect.
        switch (this.action) {
            case 19:
                AdsSpinActivity.startSpin((AdsSpinActivity) this.target);
                return;
        }
    }
}
