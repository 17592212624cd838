// Stand-in for Google sign-in's GoogleSignInClient: Play services cannot be used here (its sign-in needs
// the Play services app and AndroidX), so the sign-in service is a plain stand-in (see
// authinternal.SignInIntentFactory). The client signs in through that service and signs out of it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import authclient.AuthClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient extends AuthClient {
    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        super(context, options);
    }

    /** The stand-in sign-in service is always installed, so sign-in goes through it (mode 4). */
    @Override
    public int signInMode() {
        return 4;
    }

    /** Signs out of the sign-in service, which keeps no account; the task completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
