package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdManager {

    private static final String INTERSTITIAL_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Static, so one loaded ad is shared across all activities until it is replaced or cleared.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * Store the loaded interstitial ad, or null once it has been used or failed
     */
    public static void setInterstitialAd(InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
    }

    /**
     * Load a new interstitial ad
     */
    public static void loadInterstitialAd(Activity activity) {
        // Only a held ad blocks a new request; a load still in progress leaves the field null.
        if (mInterstitialAd != null) return; // already loaded

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, INTERSTITIAL_AD_ID, adRequest, new InterstitialLoadCallback());
    }

    /**
     * Show interstitial ad if loaded, else continue task immediately
     */
    public static void showInterstitialAd(Activity activity, Runnable onAdDismissedOrNotLoaded) {
        if (mInterstitialAd != null) {
            // The callback is attached before show so it is in place when the ad closes.
            mInterstitialAd.setFullScreenContentCallback(new AdDismissCallback(activity, onAdDismissedOrNotLoaded));
            mInterstitialAd.show(activity);
        } else {
            // Ad not ready, continue task immediately
            onAdDismissedOrNotLoaded.run();
            // preload for next time
            loadInterstitialAd(activity);
        }
    }

    /**
     * Show interstitial ad if loaded, then open the screen; a new ad is loaded either way
     */
    public static void showAdThenNavigate(Activity activity, Intent intent) {
        showInterstitialAd(activity, () -> activity.startActivity(intent));
    }

}
