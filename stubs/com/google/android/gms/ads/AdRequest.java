// Stand-in for Google Mobile Ads' AdRequest: the ads SDK is not served by Maven Central (and ads are a
// service), so ads are a plain stand-in for running the app under Robolectric.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
