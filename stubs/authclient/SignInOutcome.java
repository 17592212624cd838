// Stand-in for Google sign-in's result holder (obfuscated in the app as authclient.SignInOutcome): the
// account (or null) and the status of one sign-in. Play services cannot be used here.
package authclient;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class SignInOutcome {
    public final GoogleSignInAccount account;
    public final Status status;

    public SignInOutcome(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }
}
