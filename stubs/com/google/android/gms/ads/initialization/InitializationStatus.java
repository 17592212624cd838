// Stand-in for Google Mobile Ads' InitializationStatus (each ad adapter's status after start-up): the ads
// SDK is not served by Maven Central (and ads are a service), so ads are a plain stand-in for running the
// app under Robolectric.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> statuses;

    public InitializationStatus(Map<String, AdapterStatus> statuses) {
        this.statuses = Collections.unmodifiableMap(statuses);
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return statuses;
    }
}
