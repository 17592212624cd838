/*
 * Logs the status of every mediation adapter once the Mobile Ads SDK reports that initialization
 * is complete. It walks the adapter status map by key and writes one debug line per adapter under
 * the AdMobMediation tag. Each line gives the adapter's key, its description and its latency.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Iterator;
import java.util.Map;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        Iterator<String> it = statusMap.keySet().iterator();
        while (it.hasNext()) {
            String adapterClass = it.next();
            AdapterStatus status = statusMap.get(adapterClass);
            Log.d("AdMobMediation", String.format("Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, status.getDescription(), status.getLatency()));
        }
    }
}
