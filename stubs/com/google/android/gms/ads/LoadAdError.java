// Stand-in for Google Mobile Ads' LoadAdError (why an ad did not load): the ads SDK is not served by
// Maven Central (and ads are a service), so ads are a plain stand-in for running the app under Robolectric.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
