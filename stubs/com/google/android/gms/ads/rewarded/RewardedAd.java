// Stand-in for Google Mobile Ads' RewardedAd: the ads SDK is not served by Maven Central (and ads are a
// service), so ads are a plain stand-in for running the app under Robolectric. A loaded ad can be shown
// once; showing it reports one reward on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the unit; the callback hears on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        MobileAds.answerLoad(callback, new RewardedAd(adUnitId));
    }

    /** Shows the ad; the user watches it to the end and earns one reward. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            Log.w("Ads", "The rewarded ad for " + adUnitId + " has already been shown.");
            return;
        }
        shown = true;
        // Only the reward is reported here, while the SDK also sends full-screen content events.
        new Handler(Looper.getMainLooper()).post(() -> listener.onUserEarnedReward(new RewardItem()));
    }
}
