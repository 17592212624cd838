/*
 * Full-screen callback attached to the shared interstitial: on dismissal it empties
 * InterstitialAdManager's slot, runs the deferred task, then starts loading a replacement for the
 * same activity.
 */
package app.callbacks;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Once the interstitial is closed it counts as used: the shared ad is cleared, the waiting task
 * runs, and the next ad starts loading.
 */
public final class AdDismissCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final Runnable onDismissed;

    public AdDismissCallback(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.onDismissed = runnable;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The slot is cleared before the task runs, so the ad just shown is not handed out again.
        InterstitialAdManager.setInterstitialAd(null);
        this.onDismissed.run();
        // The new load is requested last, only after the deferred task has run.
        InterstitialAdManager.loadInterstitialAd(this.activity);
    }
}
