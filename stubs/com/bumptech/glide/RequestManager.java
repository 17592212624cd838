// Stand-in for Glide's RequestManager: Glide's AAR brings AndroidX, whose resources Debian's aapt cannot compile.
// Starts a load (see RequestBuilder) in the given context.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String model) {
        return new RequestBuilder(context, model);
    }
}
