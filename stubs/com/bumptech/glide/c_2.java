// Stand-in for Google sign-in's client factory (GoogleSignIn.getClient), which the app's obfuscated code
// calls as com.bumptech.glide.c_2.p despite the package: Play services cannot be used here, so it makes
// the plain stand-in GoogleSignInClient.
package com.bumptech.glide;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class c_2 {
    private c_2() {
    }

    public static GoogleSignInClient p(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }
}
