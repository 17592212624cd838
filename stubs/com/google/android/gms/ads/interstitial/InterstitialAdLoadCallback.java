// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: the ads SDK is not served by Maven Central
// (and ads are a service), so ads are a plain stand-in for running the app under Robolectric.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
