// Stand-in for Google sign-in's GoogleSignInClient: Play services cannot be used here (its sign-in needs
// the Play services app and AndroidX), so the sign-in service is a plain stand-in (see
// internal.SignInIntentFactory). The client signs in through that service and signs out of it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient extends GoogleApi<GoogleSignInOptions> {
    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        super(context, options);
    }

    /**
     * How sign-in is carried out: 2 = no implementation, 3 = fallback (AppAuth), 4 = through the
     * installed sign-in service. The stand-in sign-in service is always installed, so it is 4.
     */
    public int signInMode() {
        return 4;
    }

    /** Signs out of the sign-in service, which keeps no account; the task completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
