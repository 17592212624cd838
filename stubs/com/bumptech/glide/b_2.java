// Stand-in for Glide's (obfuscated) request manager retriever: Glide's AAR brings AndroidX, whose resources Debian's
// aapt cannot compile. b_2.b(context) gives the retriever (one per process), c(context) the RequestManager for that
// context.
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {
    private static final b_2 RETRIEVER = new b_2();

    private b_2() {
    }

    public static b_2 b(Context context) {
        return RETRIEVER;
    }

    public RequestManager c(Context context) {
        return new RequestManager(context);
    }
}
