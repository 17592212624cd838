// Stand-in for Google Mobile Ads' RewardItem (the reward a watched ad grants): the ads SDK is not served
// by Maven Central (and ads are a service), so ads are a plain stand-in for running the app under
// Robolectric.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
