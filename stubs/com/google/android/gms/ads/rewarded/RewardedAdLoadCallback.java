// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: the ads SDK is not served by Maven Central (and
// ads are a service), so ads are a plain stand-in for running the app under Robolectric.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
