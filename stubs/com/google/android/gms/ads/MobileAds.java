// Stand-in for Google Mobile Ads' MobileAds: the ads SDK is not served by Maven Central (and ads are a
// service), so ads are a plain stand-in for running the app under Robolectric. Holds the switch a test
// uses to make ad loads fail (no fill); loads succeed by default.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    private static boolean adsAvailable = true;

    private MobileAds() {
    }

    /** Starts the ad service; the listener hears on the main looper once it is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long started = SystemClock.elapsedRealtime();
        String description = "Ready for " + context.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, AdapterStatus> statuses = new HashMap<>();
            // One entry, keyed by this class's name, stands for all adapters, while the SDK
            // reports one per mediation adapter.
            statuses.put(MobileAds.class.getName(), new AdapterStatus(description,
                    (int) (SystemClock.elapsedRealtime() - started)));
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus(statuses));
            }
        });
    }

    /** Test hook: false makes every following ad load fail with "no fill"; true (the default) lets them load. */
    public static void setAdsAvailable(boolean available) {
        adsAvailable = available;
    }

    /** Posts the answer to a load on the main looper: the loaded ad, or a no-fill error. */
    public static <AdT> void answerLoad(AdLoadCallback<AdT> callback, AdT ad) {
        boolean fill = adsAvailable;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }
}
