// Stand-in for Glide's entry point: Glide's AAR brings AndroidX, whose resources Debian's aapt cannot compile.
// Glide.with(..) gives the RequestManager for a context or an attached fragment (see RequestBuilder for what a load shows).
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        // A null context is accepted here, while Glide throws.
        return new RequestManager(context);
    }

    /** As in Glide, the fragment must be attached. */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.requireContext());
    }
}
