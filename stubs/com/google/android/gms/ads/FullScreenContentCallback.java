// Stand-in for Google Mobile Ads' FullScreenContentCallback (events of a full-screen ad; apps override
// the ones they need): the ads SDK is not served by Maven Central (and ads are a service), so ads are a
// plain stand-in for running the app under Robolectric.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
