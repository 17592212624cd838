/*
 * Hands the outcome of a rewarded ad load back to ChatActivity through its static setter: the
 * loaded ad on success and null on failure, so a failed load also clears any earlier ad, with the
 * error message written to the debug log.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.elsatia.gaming.ChatActivity;

public final class ChatRewardAdLoadCallback extends RewardedAdLoadCallback {
    public final ChatActivity activity;
    public ChatRewardAdLoadCallback(ChatActivity activity) { this.activity = activity; }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        ChatActivity.setRewardedAd(activity, ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        ChatActivity.setRewardedAd(activity, null);
        Log.d("ChatActivity", "Ad failed to load: " + error.getMessage());
    }
}
