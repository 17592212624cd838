/*
 * Load callback for the shared interstitial. A successful load stores the ad for the next show; a
 * failed one empties the slot and logs the reason under the manager's tag. Nothing here retries a
 * failed load.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps InterstitialAdManager's shared ad in step with the last load: the loaded ad, or null after
 * a failure so the next show goes on without one.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialAdManager.setInterstitialAd(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Nulling the slot on failure drops any ad kept from an earlier load, so the slot reflects
        // only the latest attempt.
        InterstitialAdManager.setInterstitialAd(null);
        Log.d("InterstitialAdManager", "Ad failed to load: " + loadAdError.getMessage());
    }
}
