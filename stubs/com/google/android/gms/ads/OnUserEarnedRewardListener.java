// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: the ads SDK is not served by Maven Central
// (and ads are a service), so ads are a plain stand-in for running the app under Robolectric.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
