// Stand-in for Glide's RequestManager: Glide's AAR brings AndroidX, whose resources Debian's aapt cannot compile.
// Starts a load (see j) in the given context; l(..) is load(..).
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public j load(String model) {
        return new j(context, model);
    }

    /** load(model). */
    public j l(String model) {
        return load(model);
    }
}
