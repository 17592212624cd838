// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: the ads SDK is not served by Maven
// Central (and ads are a service), so ads are a plain stand-in for running the app under Robolectric.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
