// Stand-in for Google Mobile Ads' InterstitialAd: the ads SDK is not served by Maven Central (and ads are
// a service), so ads are a plain stand-in for running the app under Robolectric. A loaded ad can be shown
// once: its callback hears "dismissed" on the main looper; a second show does nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    /** Loads an ad for the unit; the callback hears on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // The unit id and request are ignored, so every load gets the same answer.
        MobileAds.answerLoad(callback, new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the ad full screen; the user closes it at once. */
    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        Handler main = new Handler(Looper.getMainLooper());
        // A repeat show is silent here; the SDK reports onAdFailedToShowFullScreenContent.
        if (shown) return;
        shown = true;
        if (callback != null) {
            main.post(callback::onAdDismissedFullScreenContent);
        }
    }
}
