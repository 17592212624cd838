// Stand-in for Google Play services' API client base: the part of a Play services client the sign-in screen reads.
// Play services cannot be used here.
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class GoogleApi<O> {
    private final Context applicationContext;
    private final O apiOptions;

    protected GoogleApi(Context context, O apiOptions) {
        this.applicationContext = context.getApplicationContext();
        this.apiOptions = apiOptions;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The options the client was made with. */
    public O getApiOptions() {
        return apiOptions;
    }
}
