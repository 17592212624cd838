// Stand-in for Google Mobile Ads' AdLoadCallback (answer of an ad load; apps override it): the ads SDK
// is not served by Maven Central (and ads are a service), so ads are a plain stand-in for running the app
// under Robolectric.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
