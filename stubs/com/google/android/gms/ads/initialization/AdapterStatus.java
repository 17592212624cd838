// Stand-in for Google Mobile Ads' AdapterStatus (one ad adapter's start-up state): the ads SDK is not
// served by Maven Central (and ads are a service), so ads are a plain stand-in for running the app under
// Robolectric.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    private final String description;
    private final int latency;

    public AdapterStatus(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    public String getDescription() {
        return description;
    }

    public int getLatency() {
        return latency;
    }
}
