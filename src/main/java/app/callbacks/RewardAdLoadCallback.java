/*
 * Passes a rewarded ad load result to AdsSpinActivity through its static setter, storing the ad on
 * success and null on failure; the load error itself is neither logged nor shown.
 */
package app.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.elsatia.gaming.AdsSpinActivity;

public final class RewardAdLoadCallback extends RewardedAdLoadCallback {
    public final AdsSpinActivity activity;
    public RewardAdLoadCallback(AdsSpinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        AdsSpinActivity.setRewardedAd(activity, ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AdsSpinActivity.setRewardedAd(activity, null);
    }
}
